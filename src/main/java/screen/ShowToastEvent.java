package screen;

/** The prompt's name for MainViewModel's app.state.ShowToastEvent. */
public final class ShowToastEvent extends app.state.ShowToastEvent {
    public ShowToastEvent(String message) {
        super(message);
    }
}
