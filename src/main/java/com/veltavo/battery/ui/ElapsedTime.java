/*
 * Splits a millisecond duration into hours, minutes, seconds and sub-second parts, keeping each
 * digit as a string so formatting only concatenates. The constructor calls setElapsed(0), and the
 * -1 starting counts differ from any computed value, so every digit string is built before first
 * use.
 */
package com.veltavo.battery.ui;

public final class ElapsedTime {
    
    public static long MILLIS_PER_MINUTE = 60 * 1000;
    public static long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    
    int hours = -1;
    int minutes = -1;
    int seconds = -1;
    int tenths = -1;
    int hundredths = -1;
    
    String hoursTens;
    String hoursOnes;
    String minutesTens;
    String minutesOnes;
    String secondsTens;
    String secondsOnes;
    String tenthsText;
    
    public ElapsedTime() {
        setElapsed(0);
    }
    
    public final String toShortString() {
        String result = hoursOnes + ":" + minutesTens + minutesOnes;
        // The hours tens digit only appears from 10 up, so 5 hours reads 5:07 and 12 hours reads
        // 12:07.
        if(hours > 9) {
            result = hoursTens + result;
        }
        return result;        
    }
    
    public final void setElapsed(long ms) {
        int localHours = 0;
        // Units are taken largest first and each remainder is passed on. For example, 3,723,456 ms
        // gives 1 hour, 2 minutes, 3 seconds and 456 ms left.
        if(ms >= MILLIS_PER_HOUR) {
            localHours = (int)(ms / MILLIS_PER_HOUR);
            ms = ms % MILLIS_PER_HOUR;
        }
        int localMinutes = 0;
        if(ms >= MILLIS_PER_MINUTE) {
            localMinutes = (int)(ms / MILLIS_PER_MINUTE);
            ms = ms % MILLIS_PER_MINUTE;
        }
        int localSeconds = 0;
        if(ms >= 1000) {
            localSeconds = (int)(ms / 1000);
            ms = ms % 1000;
        }
        // These use the sub-second remainder. For example, 234 ms gives tenths 2 and hundredths
        // 23.
        tenths = (int)ms/100;
        hundredths = (int)ms/10;
        // digit strings are only rebuilt when the value changes
        if(localHours != hours) {
            hours = localHours;
            // Prefixing "0" ensures at least two characters, so the last two are the tens and
            // ones: 7 becomes "07", and 123 becomes "0123", keeping "2" and "3".
            String zero = "0" + hours;
            int l = zero.length();
            hoursTens = zero.substring(l - 2, l - 1);
            hoursOnes = zero.substring(l - 1, l);
        }
        if(localMinutes != minutes) {
            minutes = localMinutes;
            String zero = "0" + minutes;
            int l = zero.length();
            minutesTens = zero.substring(l - 2, l - 1);
            minutesOnes = zero.substring(l - 1, l);
        }
        if(localSeconds != seconds) {
            seconds = localSeconds;
            String zero = "0" + seconds;
            int l = zero.length();
            secondsTens = zero.substring(l - 2, l - 1);
            secondsOnes = zero.substring(l - 1, l);
        }
        tenthsText = "" + tenths;
    }
    
    @Override
    public final String toString() {
        String s = "" + hundredths;
        if(s.length() < 2) {
            s = "0" + s;
        }
        
        String result = hoursOnes + ":" + minutesTens + minutesOnes
            + ":" + secondsTens + secondsOnes + "." + s;
        
        if(hours > 9) {
            result = hoursTens + result;
        }
        return result;
    }
}
