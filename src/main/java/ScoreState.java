// The currency: ActorPool adds collected drops, cards cost it, the counter panel shows it.
final class ScoreState {
    static int collected;
}
