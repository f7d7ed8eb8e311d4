package vrts.vxcs.gui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ImageTools;
import vrts.vxcs.util.Bug;

/**
 * Animation panel showing a client image, a cycling server image, and icons moving from right to
 * left between them. The panel paints from an offscreen buffer refreshed on every timer tick.
 */
public class SnapshotAnim extends JPanel implements ActionListener
{
    static final int NUM_ICONS = 12;
    public static final int SS_CLUSTER = 0;
    public static final int SS_GROUP = 1;
    public static final int SS_RESOURCE = 2;
    public static final int SS_TYPE = 3;
    public static final int SS_SYSTEM = 4;
    public static final int SS_SNMP = 5;
    public static final int SS_LOG = 6;
    public static final int SS_EVENT = 7;
    /**
     * SS_LOCALE and SS_ATTR have no icons loaded, so passing them to gettingInfoOf sends an empty
     * slot across the screen.
     */
    public static final int SS_LOCALE = 9;
    public static final int SS_ATTR = 8;

    static final int PADDING_HORIZ = 8;
    static final int PADDING_VERT = 8;
    static final int FLYSPACE_MIN = 50;
    static final int FLYSPACE_PREF = 150;
    static final int SLEEPTIME = 67;
    static final int MOVE_INCREMENT = 5;
    static final int FLY_SPACING = 100;
    static final int NUM_SERVER_IMAGES = 4;

    /**
     * Shared by every instance and recomputed from the client image width each time an icon is
     * added.
     */
    static Rectangle CLIENT_SCREEN = null;
    static double SCREEN_BORDER_PERCENTAGE = 3;
    static double SCREEN_HEIGHT_PERCENTAGE = 37;
    static double SCREEN_WIDTH_PERCENTAGE = 45;

    // these coordinates only apply to the buffer -- there is no onscreen
    // persistent flying-thing
    int flyOffsetX;
    int flyWidth;
    int flyStartX;

    int centerY;
    int tick;
    Timer timer;
    Dimension prefsize;
    Dimension minsize;
    Image buffer;		// double buffer
    Image client;		// client image -- the laptop we update
    Image server[] = new Image[NUM_SERVER_IMAGES];	// server cluster
    Image flyingThing;	// bit displayed in the notebook
    Image flyIcons[] = new Image[NUM_ICONS];

    Image flyers[];		// array of icons flying across screen

    public SnapshotAnim()
    {
        // perform any initialization
        init();
        addComponentListener ( new SnapComponentAdapter() );
    }

    public void beginSnapShot()
    {
        if ( null == timer )
        {
            // Fires actionPerformed on the Swing event thread about every 67 ms, roughly 15 frames
            // per second.
            timer = new Timer( SLEEPTIME, this );
        }

        // nothing is being fetched yet
        flyingThing = null;
        // create empty buffer
        buildBuffer();

        // add the cluster icon as the first flyer
        flyers[0] = flyIcons[SS_CLUSTER];
        // start the timer
        timer.start();
        Bug.test( "SnapshotAnim starting" );
    }

    public void endSnapShot()
    {
        // add any remaining icon
        addScreenIcon();
        flyingThing = null;
        if ( timer != null )
            timer.stop();
        Bug.test( "SnapshotAnim stopping" );
        // clear the flyers array
        if ( flyers != null )
        {
            flyers[0] = flyIcons[SS_CLUSTER];

            for ( int i = 1;i < flyers.length;i++ )
            {
                flyers[i] = null;
            }
        }
    }

    public void gettingInfoOf( int type )
    {
        // Make sure to add current icon to screen
        addScreenIcon();

        // Types outside 0 to NUM_ICONS-1 clear the flying icon, so empty slots are fed into the
        // stream.
        if ( type >= 0 && type < NUM_ICONS )
        {
            flyingThing = flyIcons[type];
        }
        else
        {
            // If type is out of bounds, just make sure the flying
            // thing is ignored.
            flyingThing = null;
        }
    }

    private void init()
    {
        getFlyIcons();
    }

    // loads the client, server and flying icons from the icon table
    public void getFlyIcons()
    {
        //
        // Get our local icon table
        //
        IconTable icons;

        icons = IconTable.getIconTable();

        client = icons.getIcon( "desktop-snap" );

        server[0] = icons.getIcon( "cluster00" );
        server[1] = icons.getIcon( "cluster01" );
        server[2] = icons.getIcon( "cluster11" );
        server[3] = icons.getIcon( "cluster10" );

        flyIcons[SS_CLUSTER] = icons.getIcon( "clusterC" );
        flyIcons[SS_TYPE] = icons.getIcon( "type" );

        flyIcons[SS_SYSTEM] = icons.getIcon( "systemO" );
        flyIcons[SS_GROUP] = icons.getIcon( "groupO" );

        flyIcons[SS_LOG] =  icons.getIcon("log_cmd" );

        flyIcons[SS_SNMP] = icons.getIcon( "systemC" );
        flyIcons[SS_RESOURCE] = icons.getIcon( "resourceC" );
        flyIcons[SS_EVENT] = icons.getIcon( "log_gr" );
    }

    public void updateIconFontSize()
    {
        getFlyIcons();
        validate();
    }

    // intentionally empty
    public void updateLnF()
    {
    }

    // This method will make sure the buffer is there and big enough
    // to hold our bits. A new buffer is only created when there is none
    // yet or when the component has grown beyond it.
    private void buildBuffer()
    {
        Dimension d = getSize();
        int height = d.height;

        int width = d.width;
        // Zero-sized panels carry on and still get a buffer.
        if ( width < 0 || height < 0 )
            return;

        if ( null == buffer
                || height > buffer.getHeight( null )
                || width > buffer.getWidth( null ) )
        {
            // The buffer is twice the panel height and only grows, so shrinking the panel keeps
            // the old, larger image.
            buffer = ImageTools.newEmptyImage( width, d.height * 2 );
        }
        synchronized ( buffer )
        {
            centerY = height / 2;
            //we want to start the flying things outside the server box
            flyStartX = server[0].getWidth( null ) / 2 + PADDING_HORIZ;

            flyWidth = width - client.getWidth( null ) / 2
                    - server[0].getWidth( null ) / 2 - PADDING_HORIZ * 2;

            // One flyer slot for each FLY_SPACING of track width, plus one. flyWidth/FLY_SPACING
            // is integer division, so a 350 track gives 3+1=4 slots. Existing flyers are copied
            // over, and any beyond the new length are dropped.
            int numFlyers = ( int ) Math.max( 0,
                                              Math.ceil( flyWidth / FLY_SPACING ) ) + 1;
            Image flyCopy[] = new Image[numFlyers];

            if ( null != flyers )
            {
                int n = Math.min( flyers.length, numFlyers );

                for ( int i = 0;i < n;i++ )
                {
                    flyCopy[i] = flyers[i];
                }
            }
            flyers = flyCopy;
        }

        paintBuffer();
    }

    // creates the actual screen image by drawing the client image,
    // the current server image and the scrolling icons
    private void paintBuffer()
    {
        synchronized ( buffer )
        {
            Graphics g = buffer.getGraphics();
            Dimension d = getSize();

            g.setColor( getBackground() );
            g.fillRect( 0, 0, d.width, d.height );

            drawFlyingBits( g );

            // now update client display and server image

            g.drawImage( client, PADDING_HORIZ, centerY
                         - client.getHeight( null ) / 2, null );

            // animate our server by swapping one the our server images
            // every nth frame
            final int TICKS_BETWEEN_SWAPS = 4;
            // The server image changes every 4 ticks and cycles through the 4 frames, so a full
            // cycle takes 16 ticks.
            Image tmp = server[ ( tick / TICKS_BETWEEN_SWAPS )
                                    % NUM_SERVER_IMAGES];

            g.drawImage( tmp, d.width - PADDING_HORIZ - tmp.getWidth( null ),
                         centerY - tmp.getHeight( null ) / 2, null );

            g.dispose();
        }
    }

    private void addScreenIcon()
    {
        if ( null == flyingThing )
        {
            return;
        }
        if ( null == buffer )
        {
            return;
        }
        synchronized ( buffer )
        {
            // The faded icon is placed at a random spot inside the client's screen area and then
            // composited into the client image, so each fetched item leaves a lasting mark.
            Image scaled = ImageTools.fade( flyingThing );

            final int FUZZ_PIXELS = 0;
            Random rand = new Random();

            //Compute the screen area of the client image
            if ( client != null )
            {
                // The screen area is worked out from percentages of the client width. For example,
                // a 100-wide client gives a 3-pixel border and a width of 100-45=55. The y value
                // of 9 and height of 17 are fixed.
                int screen_border = ( int ) ( client.getWidth( null )
                                              * ( SCREEN_BORDER_PERCENTAGE / 100 ) );

                if ( CLIENT_SCREEN == null )
                    CLIENT_SCREEN = new Rectangle( PADDING_HORIZ + screen_border, 9, ( int )
                                                   ( client.getWidth( null )
                                                    - ( client.getWidth( null )
                                                       * ( SCREEN_WIDTH_PERCENTAGE / 100 ) ) ), 17 );
                else
                    CLIENT_SCREEN.setBounds( PADDING_HORIZ + screen_border, 9, ( int )
                                             ( client.getWidth( null )
                                              - ( client.getWidth( null )
                                                 * ( SCREEN_WIDTH_PERCENTAGE / 100 ) ) ), 17 );
            }

            // pick a random spot for the icon inside the client screen
            int maxX = Math.max( 1, CLIENT_SCREEN.width - scaled.getWidth( null ) + FUZZ_PIXELS * 2 );
            int maxY = Math.max( 1, CLIENT_SCREEN.height - scaled.getHeight( null ) + FUZZ_PIXELS * 2 );

            // maxX and maxY must be positive, otherwise the modulo throws. Math.abs of
            // Integer.MIN_VALUE stays negative, which could place the icon before the area's
            // start.
            int posX = Math.abs( rand.nextInt() ) % maxX + CLIENT_SCREEN.x - FUZZ_PIXELS;
            int posY = Math.abs( rand.nextInt() ) % maxY + CLIENT_SCREEN.y - FUZZ_PIXELS;

            // composite the image onto the client screen
            client = ImageTools.composite( client, scaled, posX, posY, CLIENT_SCREEN );
        }
    }

    private void drawFlyingBits( Graphics g )
    {
        synchronized ( buffer )
        {
            Dimension d = getSize();
            // just draw the flying bits
            g.setClip( flyStartX, 0, flyWidth, d.height );

            // draw flying thing from right to left
            for ( int i = 0;i < flyers.length;i++ )
            {
                if ( null != flyers[i] )
                {
                    // Slot i is drawn FLY_SPACING*i left of the track's right end, plus the
                    // current scroll offset.
                    g.drawImage( flyers[i], flyStartX + flyWidth + flyOffsetX
                                 - FLY_SPACING * i,
                                 centerY - ( client.getHeight( null ) )
                                 / 2 + PADDING_VERT, null );
                }
            }

            //reset the clip to the whole component
            g.setClip( 0, 0, d.width, d.height );
        }       
    }

    public void paintComponent( Graphics g )
    {
        if ( null == buffer )
            buildBuffer();
        synchronized ( buffer )
        {
            g.drawImage( buffer, 0, 0, null );
        }
    }

    public void actionPerformed( ActionEvent e )
    {
        // advance the frame counter used for the server animation
        tick++;

        // shift the fly-by bits
        flyOffsetX -= MOVE_INCREMENT;

        // The fly by bits move right to left
        // if they got to the start x coordinate, insert another flying thing
        if ( flyOffsetX < -FLY_SPACING )
        {
            // adjust so that we don't constantly have to add
            // larger offset numbers to our paint method
            flyOffsetX += FLY_SPACING;
            // shift all the icons forward in the array
            for ( int i = ( flyers.length - 1 );i > 0;i-- )
            {
                flyers[i] = flyers[i - 1];
            }
            flyers[0] = flyingThing;
        }

        paintBuffer();
        repaint();
    }

    // size limitations
    public Dimension getMinimumSize()
    {
        // Cached on first call, so icons reloaded later by updateIconFontSize do not change the
        // reported sizes.
        if ( null != minsize )
            return minsize;

        int width = 0, height = 0;

        if ( null != server[0] )
        {
            height = server[0].getHeight( null );
            width = server[0].getWidth( null );
        }

        if ( null != client )
        {
            width += client.getWidth( null );
        }

        if ( null != flyIcons[0] )
        {
            width += flyIcons[0].getWidth( null );
        }
        width += FLYSPACE_MIN;

        height += 2 * PADDING_VERT;
        width += 2 * PADDING_HORIZ;

        minsize = new Dimension( width, height );
        return minsize;
    }

    public Dimension getPreferredSize()
    {
        if ( null != prefsize )
            return prefsize;

        Dimension min = getMinimumSize();

        // Preferred size is the minimum with the track widened from 50 to 150, and the same
        // height.
        prefsize = new Dimension( min.width + FLYSPACE_PREF - FLYSPACE_MIN,
                                  min.height );

        return prefsize;
    }

    class SnapComponentAdapter extends ComponentAdapter
    {
		@Override
        public void componentResized( ComponentEvent e )
        {
            buildBuffer();
        }
    }

    /**
     * Only stops the timer. The panel can be started again with beginSnapShot.
     */
    public void destroy() throws Throwable
    {
        Bug.test( "SnapshotAnim destroyed" );

        if ( timer != null )
        {
            timer.stop() ;
        }
    }

    /**
     * Demo that shows each icon type in turn for 5 seconds. It calls the animation from the main
     * thread while the timer runs on the event thread.
     */
    public static void main( String[] argv )
    {
        // turn on testing
        Bug.enableTest( true );
        JFrame f = new JFrame( "SnapshotAnim test" );

        f.addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                System.exit( 0 );
            }
        } );

        JPanel p = ( JPanel ) f.getContentPane();
        SnapshotAnim anim = new SnapshotAnim();

        p.add( anim );

        f.pack();
        f.setVisible( true );

        // try running the demo
        try
        {
            final long PAUSE=5000;

            anim.beginSnapShot();

            anim.gettingInfoOf( SS_CLUSTER );
            Thread.sleep( PAUSE );
            anim.gettingInfoOf( SS_TYPE );
            Thread.sleep( PAUSE );
            anim.gettingInfoOf( SS_SYSTEM );
            Thread.sleep( PAUSE );
            anim.gettingInfoOf( SS_GROUP );
            Thread.sleep( PAUSE );
            anim.gettingInfoOf( SS_LOG);
            Thread.sleep( PAUSE );
            anim.gettingInfoOf( SS_SNMP );
            Thread.sleep( PAUSE );
            anim.gettingInfoOf( SS_RESOURCE );
            Thread.sleep( PAUSE );
            anim.gettingInfoOf( SS_EVENT);
            Thread.sleep( PAUSE );
            anim.gettingInfoOf( SS_LOCALE);
            Thread.sleep( PAUSE );

            anim.endSnapShot();

            Thread.sleep( PAUSE );
        }
        catch ( InterruptedException ie )
        {
        }
    }
}//end of SnapshotAnim
