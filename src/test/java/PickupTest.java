import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Issue 11: the row intro runs at level 1, pickups drop during play and a tapped one flies to the counter, which
// rises by its value; the effect that a placement starts plays and ends.
public class PickupTest extends RunningGame {
    @Test
    public void introPickupsAndEffects() throws Exception {
        TestHost.confirmBoard(1);
        TestHost.waitFor(() -> GameController.mode == 5);                  // the rows unroll first
        assertEquals(2, FloatingTextPool.activeCount);
        TestHost.waitFor(() -> GameController.mode == 0);
        assertEquals(0, FloatingTextPool.activeCount);

        TestHost.waitFor(() -> ActorPool.activeCount > 0);
        int slot = ActorPool.findByField(ActorPool.kindOffset, 0) != -1 ? ActorPool.findByField(ActorPool.kindOffset, 0)
                : ActorPool.findByField(ActorPool.kindOffset, 2);
        int value = GameTables.PICKUP_VALUE.charAt(ActorPool.data[slot * ActorPool.stride]);
        int before = ScoreState.collected;
        int region = ActorPool.data[slot * ActorPool.stride + ActorPool.regionField];
        int keyBottom = GameState.rightButton[1] + Draw.height(GameState.rightButton[2]) + 4;   // pause key's box
        TestHost.waitFor(() -> EventSink.regionRight[region] > EventSink.regionLeft[region]     // drawn, and fallen
                && EventSink.regionTop[region] >= keyBottom);                // clear of the pause soft key
        TestHost.tap(region);                                               // inside its tap region, not on an edge
        TestHost.waitFor(() -> ActorPool.data[slot * ActorPool.stride + ActorPool.stateField] == 1);  // flying
        TestHost.waitFor(() -> ScoreState.collected == before + value);
        assertTrue(value > 0);

        TestHost.key(-5);                                                   // take the card, place it on cell 18
        TestHost.key(-2);
        TestHost.key(-2);
        TestHost.key(-5);
        TestHost.waitFor(() -> Items.findAt(18) != -1);
        assertEquals(1, EffectPool.count);
        TestHost.waitFor(() -> EffectPool.count == 0);
    }
}
