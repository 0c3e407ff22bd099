// Pickups are the ActorPool drops.
final class Pickups {
    static void init() {
        ActorPool.reset();
    }
}
