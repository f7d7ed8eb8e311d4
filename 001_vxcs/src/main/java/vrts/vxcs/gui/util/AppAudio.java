/*
 * Plays a named sound from the classpath sounds directory on a worker thread, and provides static
 * probes that report whether an audio device can be used. playAudio starts a new
 * AudioPlayerThread, and can wait for it with join. The stoppedPlaying flag is shared: playAudio
 * and stopAudio write it, and the thread polls it while the clip plays. When playback ends without
 * a stopAudio call, the optional AudioListener is told through audioStopped.
 */
package vrts.vxcs.gui.util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Toolkit;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import vrts.vxcs.gui.prefs.PrefsFrame;
import vrts.vxcs.util.PseudoLogger;

/**
 * Audio player for VCS applications.
 */
public class AppAudio {

  /**
   * Holds the thread of the most recent playAudio call. Each call replaces it.
   */
  public AudioPlayerThread audioThread;
  /**
   * Polled by the player thread about every 99 ms. playAudio and the end of run both reset it to
   * false.
   */
  private boolean stoppedPlaying = false;
  /**
   * Null when the no-argument constructor is used, in which case nobody is notified.
   */
  AudioListener m_parent = null;

  public AppAudio() {

  }

  /**
   * Constructor
   * @param c listener notified when playback stops
   */
  public AppAudio(final AudioListener c) {
    m_parent = c;
  }

	public void playAudio(String snd, boolean wait) {
		// Cleared before the thread starts, so a stop request left over from an earlier playback
		// does not end this one at once.
		stoppedPlaying = false;
		audioThread = new AudioPlayerThread(snd);
		audioThread.start();
		if (wait) {
			// With wait set, the caller blocks until the clip finishes or is stopped. An interrupt
			// ends the wait silently.
			try {audioThread.join();}
			catch (InterruptedException ex) {}
		}
	}

	public void stopAudio() {
		// Only sets the flag. The clip stops at the thread's next poll, and the listener is then
		// not notified.
		stoppedPlaying = true;
	}

	public static boolean isAudioConfiguredWin() {
		try {
			return AudioSystem.isLineSupported(new Line.Info(SourceDataLine.class));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// A probe that throws is treated as configured.
		return true;
	}

  public static boolean isAudioConfigured() {
    AudioInputStream ais = null;
    AudioFormat format = null;
    Clip clip = null;
    boolean result = false;

    // Any missing resource or exception reports true. Otherwise the result is true only if a
    // thread named with "mixer" exists after the clip starts.
    try {
      final URL testUrl = ClassLoader.getSystemResource("vrts/vxcs/gui/sounds/Bounce.au");
      // Play the audio clip
      if (testUrl == null) {
        if (PseudoLogger.isDebug()) {
          System.out.println("Audio Test: Could not find the sound file to test audio : ");
        }
        return true;
      }
      final AudioClip sound = Applet.newAudioClip(testUrl);
      sound.play();
      // a thread whose name contains "mixer" after playing the clip means
      // an audio device is available
      ThreadGroup tg=Thread.currentThread().getThreadGroup();
      // activeCount is only an estimate, so enumerate may leave trailing slots null, which the
      // loop skips.
      Thread[] threads=new Thread[tg.activeCount()];
      tg.enumerate(threads,true);
      for (int tcount=0;tcount < threads.length;tcount++){
	      if(threads[tcount]!=null)
	      {
	          if(threads[tcount].getName().indexOf("mixer") !=-1)
		  {
			result=true;
		  }
  	      }

      }
    } catch (final Exception e) {
      e.printStackTrace();
      result=true;
    }
    finally {
      ais = null;
      format = null;
      clip = null;
    }

    return result;
  }

	/**
	 * checks if audio is configured
	 * @return boolean
	 */
	public static boolean isAudioConfiguredOLD() {String cmsg = "";
		AudioInputStream ais = null;
		AudioFormat format = null;
		Clip clip = null;
		// Starts true, so only a LineUnavailableException while getting or opening the clip yields
		// false. Other exceptions fall through with true.
		boolean result = true;

		try {
			final URL aClip = ClassLoader.getSystemResource("vrts/vxcs/gui/sounds/Bounce.au");
			// Play the audio clip
			if (aClip == null) {
				if (PseudoLogger.isDebug()) {
					System.out.println("Audio Test: Could not find the sound file to test audio : " + cmsg);
				}

				return true;
			}
			try {
				ais = AudioSystem.getAudioInputStream(aClip);
			} catch (Exception ex) {
				ex.printStackTrace();
				return true;
			}
			format = ais.getFormat();

			// μ-law and A-law data is converted to big-endian signed PCM with doubled sample and
			// frame sizes. For example, 8-bit mono μ-law becomes 16-bit samples with 2-byte
			// frames.
			if ((format.getEncoding() == AudioFormat.Encoding.ULAW)
				|| (format.getEncoding() == AudioFormat.Encoding.ALAW)) {
				final AudioFormat tmpFormat =
					new AudioFormat(
						AudioFormat.Encoding.PCM_SIGNED,
						format.getSampleRate(),
						format.getSampleSizeInBits() * 2,
						format.getChannels(),
						format.getFrameSize() * 2,
						format.getFrameRate(),
						true);
				// update audioInputStream to be in this new format
				ais = AudioSystem.getAudioInputStream(tmpFormat, ais);
				format = tmpFormat;
			}

			// The buffer size is frame count times frame size. For example, 8000 frames × 2 bytes
			// gives 16000.
			clip =
				(Clip) AudioSystem.getLine(
					new DataLine.Info(
						Clip.class,
						ais.getFormat(),
						((int) ais.getFrameLength() * format.getFrameSize())));
			// Opening the clip is the actual device test.
			clip.open(ais);
		} catch (LineUnavailableException e) {
			if (PseudoLogger.isDebug()) {
				System.out.println("Audio Test: Audio Device not configured !!!");
			}
			return false;
		} catch (Exception ex) {
		} finally {
			// Runs on every path, early returns included, and closes the clip before its stream.
			try {
				if (clip != null) {
					clip.close();
					clip = null;
				}
				if (ais != null) {
					ais.close();
					ais = null;
				}
				if (format != null) {
					format = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Audio Player thread.
	 */
	public class AudioPlayerThread extends Thread {
		String m_ResName = "";
		AudioInputStream ais = null;
		AudioFormat format = null;
		URL url;
		Clip clip = null;

		public AudioPlayerThread(final String snd) {
			// snd is appended to the sounds directory; for example, "Bounce.au" becomes
			// "vrts/vxcs/gui/sounds/Bounce.au".
			m_ResName = "vrts/vxcs/gui/sounds/" + snd;
		}

		public void run() {
			try {
				url = ClassLoader.getSystemResource(m_ResName);
				if (url == null) {
					if (PseudoLogger.isDebug()) {
						System.out.println("Could not find the sound file : " + m_ResName);
					}
					// A missing file falls back to a system beep. The finally block still notifies
					// the listener and cleans up.
					Toolkit.getDefaultToolkit().beep();
					return;
				} else {
					try {
						ais = AudioSystem.getAudioInputStream(url);
					} catch (Exception ex) {
						if (PseudoLogger.isDebug()) {
							System.out.println("Exception while loading ais from url...");
						}
						// clean runs again in finally, and it only closes what is non-null.
						clean();
						return;
					}
				}

				format = ais.getFormat();

				if ((format.getEncoding() == AudioFormat.Encoding.ULAW)
					|| (format.getEncoding() == AudioFormat.Encoding.ALAW)) {
					final AudioFormat tmpFormat =
						new AudioFormat(
							AudioFormat.Encoding.PCM_SIGNED,
							format.getSampleRate(),
							format.getSampleSizeInBits() * 2,
							format.getChannels(),
							format.getFrameSize() * 2,
							format.getFrameRate(),
							true);
					// update audioInputStream to be in this new format
					ais = AudioSystem.getAudioInputStream(tmpFormat, ais);
					format = tmpFormat;
				}

				clip =
					(Clip) AudioSystem.getLine(
						new DataLine.Info(
							Clip.class,
							ais.getFormat(),
							((int) ais.getFrameLength() * format.getFrameSize())));
				clip.open(ais);
				clip.start();

				// Exits when a stop is requested or the clip goes inactive after finishing. An
				// interrupt during sleep returns, and finally still runs.
				while (!stoppedPlaying) {
					if (clip.isActive()) {
						try {
							sleep(99);
						} catch (Exception ie) {
							// if we are woken up
							return;
						}
					} else {
						break;
					}
				}

			} catch (LineUnavailableException e) {
				if (PseudoLogger.isDebug()) {
					System.out.println("Audio Device not configured !!!");
				}
				// Marks audio as unconfigured in the preferences state, then calls resetTabs.
				PrefsFrame.is_audioConfigured = false;
				PrefsFrame.resetTabs();
			} catch (Exception ex) {
			} finally {
				// The listener hears about natural ends and failures, but not stops made through
				// stopAudio.
				if (!stoppedPlaying && m_parent != null) {
					m_parent.audioStopped();
				}
				// Reset so the same AppAudio can play again.
				stoppedPlaying = false;
				clean();
			}
		}

		/*
		 * cleans up audio related objects
		 */
		public void clean() {
			// Stops and closes the clip, then closes the stream. Any exception is printed and
			// swallowed.
			try {
				if (clip != null) {
					clip.stop();
					clip.close();
				}
				if (ais != null) {
					ais.close();
				}
				if (format != null) {
					format = null;
				}
			} catch (Exception e) {
				if (PseudoLogger.isDebug()) {
					System.out.println("Error while closing audio streams and clip.");
				}
				e.printStackTrace();
			}
		} //clean()

	}

	public static void main(String[] args) throws Exception {
	} // main

}
