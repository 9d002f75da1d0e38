/*
 * Lists three values, first, second and auto, for choosing a SIM card.
 */
package com.iflytek.mobileXCorebusiness.base.entity;

public enum SimCard
{
    first, second, auto
}
