package vrts.vxcs.gui.util;

/**
 * Listener notified by the audio player.
 */
public  interface AudioListener  {

  /**
   * Called by Audio player when audio file is stopped playing.
   */
  public void audioStopped();


}
