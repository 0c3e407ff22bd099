// ScreenFlow.step is TutorialState.step.
final class ScreenFlow extends TutorialState {
}
