/*
 * Carries no fields, so only its type identifies it.
 */
package com.hikvision.security.support.event;

public class LoginSuccessEvent {
}
