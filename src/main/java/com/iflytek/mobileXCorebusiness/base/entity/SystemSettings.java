/*
 * Enumerates five states, first, second, alwaysAsk, auto and unknown, with unknown as a distinct
 * value rather than null.
 */
package com.iflytek.mobileXCorebusiness.base.entity;

public enum SystemSettings
{
    first, second, alwaysAsk, auto, unknown
}
