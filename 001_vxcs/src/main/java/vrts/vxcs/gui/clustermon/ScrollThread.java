package vrts.vxcs.gui.clustermon;

import javax.swing.JScrollBar;

import vrts.vxcs.util.PseudoLogger;

/**
 *Instantiated by CollapsedClusterFrame to drive clusterpanel contained in that class.
 **/

public class ScrollThread extends Thread {
  /**
   * The collapsed frame's scrollbar; it is hidden once run starts.
   */
  private JScrollBar bar = null;
  private boolean running = false;
  private boolean stopped = false;
  private int position =   0;
  private int scrollto =   0;
  private CollapsedClusterFrame frame = null;
  private long sleepPeriod = 5000;
  private long tempSleepPeriod = 5000;
  /**
   * Makes the next idle pass jump straight to scrollto instead of stepping; cleared when auto
   * scrolling resumes.
   */
  private boolean forced = false;
  
  ScrollThread(CollapsedClusterFrame ifrm) {
    this.frame = ifrm;
    this.bar = frame.totalBar;
  }

  /**
   *Sets the position in the vector to jump to. The jump will occur in a gradual fashion.
   **/
  public void setScrollPosition(int sc ) {
    scrollto = sc;
  }

  /**
   *Sets the position in the vector to jump to. The jump will occur instantly.
   **/
  public void setScrollPositionForced(int sc ) {
    // Stops auto scrolling first so run takes the manual branch and sees forced.
    running = false;
    forced = true;
    scrollto = sc;
  }


  /**
   *Returns the position in the vector which was set for the scroll thread.
   **/
  public int getScrollPosition() {
    return position;
  }
  
  /**
   *Starts or stops the automatic scrolling.
   **/
  public void setRunning(boolean k) {
    running = k;
  }

  public void showPanel(int j) {
  }

  /**
   *Thread run behavior
   **/
  public void run() {
    
    /* In this thread, the objective is to move clusterPanel in frame
       the correct amount.
    */
    bar.setVisible(false);
    position = 0;
    while(!stopped ) {
      if(running) {
	forced = false;
	// Wraps back to the first panel once the end of the scroll range is reached.
	if(position >= frame.maxBarSize) {
	  // --reset-- to the beginning
	  position = 0;
	}
	try {      
	 	bar.setValue(position);
	} catch (Exception e) {
	    if(PseudoLogger.isDebug())
		System.out.println("Scroll thread posn " + position + " cannot be set.");
	    if(PseudoLogger.isDebug())
	    System.out.println(e);
	}
	int k;
	for(k=1;k<frame.panelVector.size()+1; k++) {
	    // A position in breakVector marks a panel boundary: pause there for tempSleepPeriod, then
	    // sleepPeriod on later stops. The loop breaks after the first hit, so at most one pause
	    // per pass.
	    if(frame.breakVector.contains(new Integer(position))) {
		position++;
		try {
		    sleep(tempSleepPeriod);	
		    tempSleepPeriod = sleepPeriod;
		}
		catch(Exception e) {
		}
		break;
	    }	
	}
	try {
	    sleep(25);
	}
	catch(Exception e) {
	}
	position++;
      }
      else
      {
	try {
	  
	  // After a manual move the next auto pause is zero, so auto scrolling resumes from the new
	  // spot without waiting.
	  tempSleepPeriod = 0;
	  if(forced) {
	    bar.setValue(scrollto);
	    position = scrollto;
	    sleep(25);
	    continue;
	  }
	  int k;
	  // Steps one unit per 25 ms toward scrollto, e.g. from 10 to 40 takes about 750 ms.
	  if(scrollto > position) {
	    for(k=position ; k<scrollto;k++) {
	      bar.setValue(position);
	      position++;
	      sleep(25);
	    }
	  }
	  else  //scrollto <= position
	    {
	      for(k=position ; k>scrollto;k--) {
		bar.setValue(position);
		position--;
		sleep(25);
	      }
	    }
	  
	  sleep(25);
	  
	} catch (Exception e) {
	    // exceptions swallowed.
	}
      }
    }
  }

  /**
   *Stop the thread.
   **/
  public void killThread() {
    // The loop ends after its current sleep finishes; it is not interrupted.
    stopped = true;
  }

  /**
   *Returns scroll positions status.
   **/
  public boolean panelsMoving() {
    return running && !stopped;
  }

  /**
   *Set scroll thread sleep period.
   **/
  public void setSleepPeriod(long period) {
      sleepPeriod = period;
  }
  
  
  
}
