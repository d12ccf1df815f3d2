package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the sounds /res/sound/N.wav: 0 the intro, 1 the game music. Where the machine has no
 * audio device a sound does not open, and that is only logged.
 */
public final class SoundPlayer {

    /**
     * n must be 0 or 1: play catches a bad index and logs it, but stop throws.
     */
    private Player[] players = new Player[2];

    /**
     * Plays sound n, looping.
     */
    public final void start(int n) {
        play(n, -1);
    }

    public final void stop(int n) {
        if (players[n] != null) {
            try {
                players[n].stop();
            } catch (Exception e) {
                System.out.println("Sound " + n + " not stopped: " + e);
            }
        }
    }

    /**
     * Plays the intro sound once.
     */
    public final void play() {
        play(0, 1);
    }

    public final void stop() {
        stop(0);
    }

    private void play(int n, int loopCount) {
        try {
            // If createPlayer fails the slot stays null, so the next call tries again.
            if (players[n] == null) {
                players[n] = Manager.createPlayer(getClass().getResourceAsStream("/res/sound/" + n + ".wav"), "audio/x-wav");
                players[n].realize();
            }
            players[n].setLoopCount(loopCount);
            players[n].start();
        } catch (Exception e) {
            System.out.println("Sound " + n + " not played: " + e);
        }
    }
}
