package screen;

/** The prompt's name for MainViewModel's app.state.ShowNotificationsEvent: ask for the notifications permission. */
public final class ShowNotificationsEvent {
    public static final app.state.ShowNotificationsEvent INSTANCE = app.state.ShowNotificationsEvent.INSTANCE;

    private ShowNotificationsEvent() {
    }
}
