/*
 * Plain data holder for a car's identity, description and date.
 */
package com.norronex.activity.keeper.delivery

data class Car(
        val id: Int,
        val number: String,
        val brand: String,
        val model: String,
        val color: String,
        val date: String
)
