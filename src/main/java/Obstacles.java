// Obstacles are the projectile table.
final class Obstacles {
    static void init() {
        ProjectileTable.reset();
    }
}
