package sun.audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Stands in for sun.audio.AudioPlayer, which is no longer in the JDK: the shared player starts
 * an AudioStream on a javax.sound.sampled Clip and returns while it plays. As with the JDK's
 * player, the stream is used up by playing it, and a sound that cannot be played (no audio
 * device, unknown format) is dropped without a word.
 */
public class AudioPlayer
{
    public static final AudioPlayer player = new AudioPlayer();

    private AudioPlayer()
    {
    }

    /**
     * Only an AudioStream is taken here; the JDK's AudioPlayer.start accepts any InputStream.
     */
    public void start(AudioStream stream)
    {
        try {
            AudioInputStream audio = stream.getAudioInputStream();
            // .au files are mostly u-law; a clip takes linear PCM
            if (!AudioFormat.Encoding.PCM_SIGNED.equals(audio.getFormat().getEncoding())) {
                audio = AudioSystem.getAudioInputStream(AudioFormat.Encoding.PCM_SIGNED, audio);
            }
            final Clip clip = AudioSystem.getClip();
            clip.addLineListener(new LineListener() {
                public void update(LineEvent e) {
                    if (e.getType() == LineEvent.Type.STOP) {
                        clip.close();
                    }
                }
            });
            clip.open(audio);
            clip.start();
        } catch (Exception e) {
        }
    }
}
