/*
 * Request body carrying a mutable list of string IDs.
 */
package com.drataza.pad.network.req

data class SelectTableBeanReq(
    var ids:MutableList<String>
)
