package com.obveren.yunfile;

import android.app.Activity;
import android.content.Intent;

import com.obveren.yunfile.ui.WelcomActivity;
import com.obveren.yunfile.ui.user.LoginOrRegistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Starts the app from its launcher as a fresh install and prints the screen it reaches
 * (README's start command runs this against a running stub server).
 */
public class StartAppTest extends AppTestBase {

    @Test
    public void freshInstallPassesSplashToLoginOrRegist() throws Exception {
        final WelcomActivity welcome = start(WelcomActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        Intent next = nextStarted(welcome);
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + reached.getClass().getSimpleName());
        System.out.println("Texts: " + texts(reached.getWindow().getDecorView()));
        assertEquals(LoginOrRegistActivity.class.getName(), next.getComponent().getClassName());
    }
}
