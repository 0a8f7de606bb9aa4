package app.connectivity.state

/** StartViewModel's state (the company screen). Loading is the busy state. */
sealed class ConnectionState

object ConnectionIdle : ConnectionState()

object ConnectionLoading : ConnectionState(), states.BusyState

class ConnectionError(@JvmField val message: String) : ConnectionState()

class ConnectionSuccess(@JvmField val showChangeCompanyButton: Boolean) : ConnectionState()
