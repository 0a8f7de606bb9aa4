package app.viewmodel

/** The toast event under the name InternetRestoredHandler gives it; the web screen handles it as app.state.ShowToastEvent. */
class ShowToastEvent(message: String) : app.state.ShowToastEvent(message)
