/*
 * Holds one aggregate, the total distance in metres. It is filled through the setter tagged
 * total_distance_metres and stays 0 until that setter runs.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The total distance in a period, in metres.
 */
public class TotalDistance {

    private double totalDistanceMetres;

    public TotalDistance() {
    }

    public double getTotalDistanceMetres() {
        return totalDistanceMetres;
    }

    @MethodTag("total_distance_metres")
    public void setTotalDistanceMetres(double totalDistanceMetres) {
        this.totalDistanceMetres = totalDistanceMetres;
    }
}
