package com.hikvision.security.support.ui;

/**
 * Adds nothing to BaseActivity. Subclasses get the same registration, locale setup and
 * double-press exit.
 */
public class BaseLocationActivity extends BaseActivity {

}
