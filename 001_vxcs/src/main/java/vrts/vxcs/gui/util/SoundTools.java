package vrts.vxcs.gui.util;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

import vrts.vxcs.util.Bug;

/**
SoundTools is a utility that provides a cache for sound resources.
To play a sound:

<pre>
        SoundTools soundTools = SoundTools.getSoundTools();
        soundTools.playSound(resourceName);
</pre>

SoundTools looks for sound files as system resources below the path
"vrts/vxcs/gui/sounds" (the path can be changed with
<code>setSoundBase</code>).

By default, a sound resource specified by a name is assumed to be a .au file.
For example, the call <code>playSound("newMsg")</code> loads the resource
<code>"vrts/vxcs/gui/sounds/newMsg.au"</code>.

Sounds in subdirectories are given by their path relative to the sound base.
The following calls both load "vrts/vxcs/gui/sounds/axis/axisCreate.au":

<pre>
 playSound("axis/axisCreate", "axis/axisCreate.au");
 	-- or --
 playSound("axisCreate", "axis/axisCreate.au");
</pre>

The first argument is the key of the sound in the cache, so it's best not
to use any global names, to avoid name collisions when adding sounds to
the same instance of SoundTools.
*/
public
class SoundTools 
{
/**
    Not to be used; always throws. Use getSoundTools() instead.
*/
    public SoundTools() throws Exception {
	// Always throws, so the private constructor via getSoundTools() is the only way to create an
	// instance.
	throw new Exception("don't instantiate SoundTools directly, call getSoundTools()");
    }

/** 
    Create a SoundTools instance.  Only gets to be called internally by
    getSoundTools() method.  Use getSoundTools() to get the singleton.
*/
    private SoundTools(boolean singleton) {
    }

/**
    Get the current instance of the singleton SoundTools.
    <strong>Use this</strong> when creating SoundTools.
    @return	the current instance of SoundTools
*/

    public static SoundTools getSoundTools() {
	// Lazy creation without synchronization. Concurrent first calls could create two instances.
	if (soundTools == null) {
	    soundTools = new SoundTools(true);
	}
	return soundTools;
    }

/**
    Play the sound using the name (assuming that it is a .au 
    sound resource).
    @param  name    the resource to play.
    @see    #playSound(java.lang.String, java.lang.String)
    @see    #getSound(java.lang.String)
*/
    public void playSound(String name) {

	// Adds ".au" only when it is missing, so "newMsg" and "newMsg.au" both load "newMsg.au". The
	// two names are still cached under separate keys.
	String filename = name.endsWith(DEF_EXTENSION) ? name : name+DEF_EXTENSION; 
	playSound(name, filename);
    }

/**
    Play the sound indicated by the parms
    @param  name            the name of the resource to play.
    @param  filename        the actual resource to play.
    @see    #playSound(java.lang.String)
    @see    #getSound(java.lang.String, java.lang.String)
*/
    public void playSound(String name, String filename) {
	AudioStream sound = getSound(name, filename);

	// A sound that cannot be loaded falls back to a system beep.
	if (sound == null) {
	    Bug.test("SoundTools.playSound: null sound");
	    // beep
	    Toolkit.getDefaultToolkit().beep();
	    return;
	}
	// The same cached AudioStream instance is rewound and handed to the player on every play.
	try {
	    sound.reset();
	} catch (Exception e) {
	    Bug.test("SoundTools.playSound: cannot rewind sound: "+e);
	}
	AudioPlayer.player.start(sound);
    }

/**
    Get the sound resource of the given name.  Only loads it if needed
    to avoid code sucking in audio files when not really needed.  Fetches
    the the resource using the name (assuming that it is a .au
    sound resource).
    @param  name    The name of the resource to be cached.
    @return the sound resource
    @see    #getSound(java.lang.String, java.lang.String)
    @see    #playSound(java.lang.String)
*/
    public AudioStream getSound(String name) {

	String filename = name.endsWith(DEF_EXTENSION) ? name : name+DEF_EXTENSION; 
	return getSound(name, filename);
    }

/**
    Get the sound resource of the given name.  Only loads it if needed
    to avoid code sucking in audio files when not really needed.
    Overloaded to be able to pass a <em>different</em>
    name to fetch a sound resource, relative to the sound base.
    @param  name    the name of the resource to be cached
    @param  filename    the actual name to fetch the resource with.
    @return the sound resource
    @see    #getSound(java.lang.String)
    @see    #playSound(java.lang.String, java.lang.String)
*/
    public AudioStream getSound(String name, String filename) {
	AudioStream sound = null;
	    
	if (filename == null) {
	    if (Bug.DEBUGTEST) {
		Bug.test("SoundTools(getSound):: filename is null");
	    }
	    return(null);
	}

	if (name == null) {
	    if (Bug.DEBUGTEST) {
		Bug.test("SoundTools(getSound)::  name is null");
	    }
	    return(null);
	}
	Bug.test("searching cache for "+name);

	// The cache is keyed by name, not filename. A second call with the same name but another
	// filename returns the first sound.
	if (sounds.containsKey(name)) {
	    sound = (AudioStream) sounds.get(name);
	} else {
	    sound = findSound(filename);
	    // add it to the cache if we found a sound
	    if (sound != null){
		sounds.put(name, sound);
	    }
	}
	return(sound);
    }

/**
    Sets the base path for sound resources
    @param  s the string giving the resource path of the sound files.
*/
    public void setSoundBase(String s) {
	soundBase = s;
    }

/**
    Give a filename, tries to find the appropriate sound
    @private
    @param  filename the filename of the resource
    @return the AudioStream
*/
    private AudioStream findSound(String filename) {
	AudioStream ais = null;

	// We need to get '/' because we are specifying a resource
	// in this directory, which needs to be a slash (not a
	// dot).
	//
	String soundBaseS = soundBase.endsWith("/") ? soundBase : soundBase+"/";

	// resource names always use forward slashes
	soundBaseS = soundBaseS.replace('/', '/');
	String name = soundBaseS + filename;
	Bug.test("Searching for "+name);
	// Loaded through the system class loader as a classpath resource, not from the file system.
	InputStream res = ClassLoader.getSystemResourceAsStream(name);

	if (res != null) {
	    try {
		InputStream inStr = new BufferedInputStream(res);

		// Let's make sure that we grab the entire audio file
		// at once, rather than a chunk at a time!
		int offset = 0;
		int count;
		byte[] buffer = new byte[DEF_BUFFER_SIZE];
		// Reads until the buffer is full or the stream ends. Anything past 57344 bytes is cut off.
		while (offset < buffer.length
			&& (count = inStr.read(buffer, offset, buffer.length - offset)) != -1) {
		    offset += count;
		}
		// The whole buffer is wrapped, including unused zero bytes after a shorter file.
		ais = new AudioStream(new ByteArrayInputStream(buffer));
		ais.mark(DEF_BUFFER_SIZE);
	    } catch (Exception ie) {
		Bug.fail("SoundTools.findSound: getting sound: "+ie);
	    }
			
	}
	return(ais);
    }

    // cache - this is a hashtable mapping sound names to AudioStream
    private Hashtable sounds = new Hashtable();

    // The resource path of the sound files
    private String soundBase = "vrts/vxcs/gui/sounds";

    /**
     * Not read here. The working base is the soundBase field.
     */
    static final String DEF_SOUND_BASE = "vrts/vxcs/gui/sounds";

    // The extension to use if the filename doesn't already have one.
    static final String DEF_EXTENSION = ".au";

    // Size of the buffer a sound file is read into (56 KB)
    static final int DEF_BUFFER_SIZE = 57344;

    private static SoundTools soundTools = null;
}
