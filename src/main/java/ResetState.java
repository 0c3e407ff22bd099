/**
 * Zeroes three private counters singly or in pairs; getZero just returns 0.
 */
final class ResetState implements Navigable {
	private static int stateA = 0, stateB = 0, stateC = 0;
	static int clearB() { return stateB = 0; }
	static int getZero() { return 0; }
	static int clearA() { return stateA = 0; }
	static void clearBC() { stateC = stateB = 0; }
}
