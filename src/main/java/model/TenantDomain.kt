package model

/** A company's site domain, as the company lookup gives it. */
data class TenantDomain(val domain: String)
