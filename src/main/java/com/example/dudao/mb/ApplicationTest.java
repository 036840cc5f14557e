/*
 * Android test case bound to the plain Application class through its constructor.
 */
package com.example.dudao.mb;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
