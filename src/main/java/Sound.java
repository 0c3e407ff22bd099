// Sounds: 0 new game, 1 click, 5 pause. No audio is played; the last request is kept.
final class Sound {
    static int last = -1;
    static boolean playing;

    static void play(int id) {
        last = id;
        playing = true;
    }

    static void stop() {
        playing = false;
    }
}
