package states;

/** Marks the company screen's busy (loading) state. */
public interface BusyState {
}
