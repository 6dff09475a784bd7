package com.velviria.talvavan.login.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the login component's screens, which host its fragments.
 */
public class BaseLoginActivity extends AppCompatActivity {
}
