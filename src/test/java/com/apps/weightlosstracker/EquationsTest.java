/*
 * Checks the Equations formulas with worked numbers. It covers BMI and its category edges, body
 * fat by sex, age and BMI, and energy needs by sex and lifestyle in either unit.
 */
package com.apps.weightlosstracker;

import com.apps.weightlosstracker.Equations.Equations;
import com.apps.weightlosstracker.Object.Profile;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EquationsTest extends Harness {
    private final Equations eq = new Equations();

    @Test
    public void bmiAndItsCategoryBoundaries() {
        // At 2 m the BMI edges 18.5, 25 and 30 fall at 74, 100 and 120 kg.
        assertEquals(20f, eq.getBMI(80f, 2f), 0f);
        assertEquals("Underweight", eq.getBMIDes(73.9f, 2f));
        assertEquals("Normal", eq.getBMIDes(74f, 2f));
        assertEquals("Normal", eq.getBMIDes(99.9f, 2f));
        assertEquals("Overweight", eq.getBMIDes(100f, 2f));
        assertEquals("Overweight", eq.getBMIDes(119.9f, 2f));
        assertEquals("Obese", eq.getBMIDes(120f, 2f));
    }

    @Test
    public void bodyFatDependsOnSexAgeAndBmi() {
        // 1.2 × 25 + 0.23 × 30 − 5.4 = 31.5 for gender 1. Gender 0 takes a further 10.8 off,
        // giving 20.7.
        assertEquals(20.7, eq.getBodyFatPercentage(0, 30, 25), 1e-9);
        assertEquals(31.5, eq.getBodyFatPercentage(1, 30, 25), 1e-9);
    }

    @Test
    public void energyNeedsInKcalAndKjByLifestyle() {
        Profile p = new Profile();
        p.setDate_of_birth(System.currentTimeMillis() - (long) (30 * 365.25 * DAY));
        p.setCurrent_weight(80f);
        p.setHeight(1.8f);
        p.setGender(0);
        p.setLifestyle(0);
        // For a man of 80 kg, 180 cm and 30 years: 800 + 1125 − 150 + 5 = 1780, and × 1.2 gives
        // 2136 kcal, or 8937 kJ at 4.184. Lifestyle −1 gives the same as 0, and lifestyle 2 gives
        // 2759. A woman's −161 gives 1614 × 1.2 ≈ 1937.
        assertEquals(2136, eq.getEnergyNeeds(p, 0));
        assertEquals(8937, eq.getEnergyNeeds(p, 1));
        p.setLifestyle(-1);
        assertEquals(2136, eq.getEnergyNeeds(p, 0));
        p.setLifestyle(2);
        assertEquals(2759, eq.getEnergyNeeds(p, 0));
        assertEquals(11544, eq.getEnergyNeeds(p, 1));
        p.setGender(1);
        p.setLifestyle(0);
        assertEquals(1937, eq.getEnergyNeeds(p, 0));
    }
}
