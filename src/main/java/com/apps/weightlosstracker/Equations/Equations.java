package com.apps.weightlosstracker.Equations;

import com.apps.weightlosstracker.Object.Profile;

/**
 * Body metrics from the profile's base units (kilograms and meters).
 */
public class Equations {

    // Activity factors by lifestyle index: sedentary, lightly, moderately, very and extra active.
    private static final double[] ACTIVITY_FACTORS = {1.2, 1.375, 1.55, 1.725, 1.9};

    // Body mass index: kg / m².
    public float getBMI(float weightKg, float heightM) {
        // heightM must be above zero; 80 kg at 1.7 m gives about 27.7.
        return weightKg / (heightM * heightM);
    }

    // WHO adult BMI categories.
    public String getBMIDes(float weightKg, float heightM) {
        float bmi = getBMI(weightKg, heightM);
        // Each bound belongs to the higher class: 25.0 is Overweight and 30.0 is Obese.
        if (bmi < 18.5f) {
            return "Underweight";
        } else if (bmi < 25f) {
            return "Normal";
        } else if (bmi < 30f) {
            return "Overweight";
        }
        return "Obese";
    }

    /**
     * Deurenberg adult formula: 1.20 * BMI + 0.23 * age - 10.8 * sex - 5.4, with sex 1 for male
     * (gender index 0) and 0 otherwise.
     */
    public double getBodyFatPercentage(int gender, double ageYears, double bmi) {
        int sex = gender == 0 ? 1 : 0;
        return 1.20 * bmi + 0.23 * ageYears - 10.8 * sex - 5.4;
    }

    /**
     * Daily energy needs: Mifflin-St Jeor BMR (10 * kg + 6.25 * cm - 5 * age + 5 for male or
     * - 161 for female) times the lifestyle activity factor. kcal for unit 0, kJ otherwise.
     */
    public int getEnergyNeeds(Profile profile, int energyUnit) {
        // Age in years from epoch milliseconds, counting 365.25 days per year to average in leap
        // days.
        double ageYears = (System.currentTimeMillis() - profile.getDate_of_birth()) / (365.25 * 24 * 60 * 60 * 1000);
        // getHeight is in meters, so multiplying by 100 gives the centimetres the formula expects.
        double bmr = 10 * profile.getCurrent_weight() + 6.25 * profile.getHeight() * 100 - 5 * ageYears
                + (profile.getGender() == 0 ? 5 : -161);
        // An unset lifestyle (-1) counts as sedentary, the entry the profile screen shows for it.
        int lifestyle = Math.max(profile.getLifestyle(), 0);
        double kcal = bmr * ACTIVITY_FACTORS[lifestyle];
        // 1 kcal = 4.184 kJ, so 2000 kcal gives 8368 kJ.
        return (int) Math.round(energyUnit == 0 ? kcal : kcal * 4.184);
    }
}
