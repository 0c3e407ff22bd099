// Session.started is GameController.started.
class Session extends GameController {
}
