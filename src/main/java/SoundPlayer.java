import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the music tracks, /sound/N.mid. A player that cannot be made or started leaves the game
 * silent.
 */
public class SoundPlayer {
    private Player player = null;
    private int volume = 100;

    public void setVolume(int volume) {
        // Only stored here: the level is applied on the next play, and a track already playing
        // keeps its old level.
        this.volume = volume;
    }

    /**
     * A negative track stops the music; loops -1 repeats the track for ever.
     */
    public void play(byte track, int loops) {
        // The previous player is closed first, so at most one track plays at a time.
        if (player != null) {
            player.close();
            player = null;
        }
        if (track < 0) {
            return;
        }
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/sound/" + track + ".mid"), "audio/midi");
            player.realize();
            // A loop count of 0 makes setLoopCount throw, which is caught below and leaves the
            // game silent.
            player.setLoopCount(loops);
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            // A device without a volume control plays at its own default level.
            if (control != null) {
                control.setLevel(volume);
            }
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }
}
