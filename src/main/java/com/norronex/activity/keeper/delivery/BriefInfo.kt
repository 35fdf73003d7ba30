/*
 * Pairs one page of BriefItem entries with its Pagination data.
 */
package com.norronex.activity.keeper.delivery

data class BriefInfo(val pagination: Pagination,
                     val items: ArrayList<BriefItem>)
