package errors

/** The company lookup found no company for the code. */
class TenantNotFoundException : Exception()
