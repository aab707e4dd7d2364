/*
 * Application subclass that, on creation, runs dependency injection, then keeps itself as a static
 * context and sets the current date to today's date string. The static accessors give the whole
 * process access to both values; getAppContext returns null until onCreate has run.
 */
package com.github.talderia.galtavo;

import inject.DependencyInjector;

import android.content.Context;

import bin.ghost.ProxyApplication;

import com.github.talderia.galtavo.util.DateUtils;

/**
 *应用程序类
 *
 */
public class App extends ProxyApplication {

    // 应用程序语境
    private static Context appContext;

    private static String currentDate;

    public App() {
        super(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化依赖项
        initDependencies();
        // The context is stored only after injection, so anything that calls getAppContext during
        // injection still gets null on a fresh start.
        appContext = this;

        // Resets to today on every process start, so a date chosen through setCurrentDate lasts
        // only for the life of the process.
        currentDate = DateUtils.todayDateString();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化依赖项
     */
    private void initDependencies() {
        try {
            // 注射器
            DependencyInjector.inject(this);
        } catch (Exception e) {
            // An injection failure is only printed, and startup carries on with whatever
            // dependencies were set up.
            e.printStackTrace();
        }
    }

    /**
     * The workout day the home screen shows (yyyy-MM-dd); today until a day is chosen.
     */
    public static String getCurrentDate() {
        return currentDate;
    }

    /**
     * The value is stored as given, with no format check.
     */
    public static void setCurrentDate(String currentDate) {
        App.currentDate = currentDate;
    }
}
