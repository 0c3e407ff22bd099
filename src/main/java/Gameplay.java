// Gameplay.paused and tick() are GameController's.
class Gameplay extends GameController {
}
