// Enemies are the UnitTable units.
final class Enemies {
    static void init() {
        UnitTable.reset();
    }
}
