package app.connectivity.state

/**
 * StartViewModel's state (the company screen): app.state.StartIdle, app.state.BusyState (the lookup
 * is running), app.state.StartReady (open the web screen) or ConnectionError (toast the message).
 */
abstract class ConnectionState

class ConnectionError(@JvmField val message: String) : ConnectionState()
