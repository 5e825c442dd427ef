package com.hikvision.security.support.ui;

/**
 * Target of the map button on the province list. It declares no members of its own.
 */
public class ServiceBranchLocationActivity extends BaseActivity {

}
