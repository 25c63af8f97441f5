/*
 * App-wide injector contract: it builds one ActivityComponent per ActivityHolder and directly
 * injects the Firebase instance-ID service, the FCM listener service and LocalNotification, none
 * of which needs an activity.
 */
package fr.melteza.plusoumoins.di.component;

import fr.melteza.plusoumoins.injection.ActivityHolder;
import fr.melteza.plusoumoins.receiver.LocalNotification;
import fr.melteza.plusoumoins.service.MyFcmListenerService;
import fr.melteza.plusoumoins.service.MyFirebaseInstanceIDService;

/**
 * App-wide injector that App hands out; AppComponent implements it.
 */
public interface AppComponentApi {
    ActivityComponent activityComponent(ActivityHolder activityHolder);

    void injectInstanceIdService(MyFirebaseInstanceIDService instanceIdService);

    void injectFcmListenerService(MyFcmListenerService fcmListenerService);

    void injectLocalNotification(LocalNotification localNotification);
}
