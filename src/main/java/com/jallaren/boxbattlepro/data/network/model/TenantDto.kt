/*
 * Gson model holding a tenant's domain, read from the "domain" key.
 */
package com.jallaren.boxbattlepro.data.network.model

import com.google.gson.annotations.SerializedName

data class TenantDto(
    @SerializedName("domain")
    val domain: String
)
