/*
 * Game-side result of real-name certification: success carries an age and a date, failure a
 * reason.
 */
package com.gank.sdkcommunication.listener;

public interface SdkCertificationListener {
    void certificationSucess(int age, String date);

    void certificationFail(String reason);

    void certificationLate();
}
