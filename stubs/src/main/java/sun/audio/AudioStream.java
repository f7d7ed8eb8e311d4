package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stands in for sun.audio.AudioStream, which is no longer in the JDK: a sound stream (.au, or any
 * other file type javax.sound.sampled reads) whose header is read on construction, for
 * AudioPlayer to play. Reading it gives the sound data after the header.
 */
public class AudioStream extends FilterInputStream
{
    public AudioStream(InputStream in) throws IOException
    {
        super(open(in));
    }

    AudioInputStream getAudioInputStream()
    {
        return (AudioInputStream) in;
    }

    private static AudioInputStream open(InputStream in) throws IOException
    {
        try {
            // the header is parsed through mark/reset
            return AudioSystem.getAudioInputStream(in.markSupported() ? in : new BufferedInputStream(in));
        } catch (UnsupportedAudioFileException e) {
            // The JDK's AudioStream tries the input as MIDI before failing; this stub does not.
            throw new IOException(e.getMessage());
        }
    }
}
