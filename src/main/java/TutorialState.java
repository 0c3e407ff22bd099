// The tutorial step (-1 none); Tooltip.show/complete write it and keep the finished steps.
class TutorialState {
    static int step = -1;

    TutorialState() {
    }

    static boolean isDone(int n) {
        return Tooltip.isDone(n);
    }
}
