/*
 * Process-wide singleton that hands out the agreement service. The dialogs call
 * getInstance().getAgreementService() whenever a button or link needs it, and the manager holds
 * the service only weakly.
 */
package com.mitetra.agreement;

import com.mitetra.agreement.service.AgreementService;
import com.mitetra.agreement.service.IAgreementService;

import java.lang.ref.WeakReference;

public class AgreementManager {
    private static AgreementManager agreementManager;
    private WeakReference<AgreementService> serviceWeakReference;
    private AgreementManager(){
        AgreementService service = new IAgreementService();
        this.serviceWeakReference = new WeakReference<>(service);
    }

    public static AgreementManager getInstance(){
        if(agreementManager == null){
            synchronized (AgreementManager.class){
                // Checked again under the class lock so that two threads passing the first check
                // together still create just one manager.
                if(agreementManager == null)
                    agreementManager = new AgreementManager();
            }
        }
        return agreementManager;
    }

    public AgreementService getAgreementService(){
        AgreementService agreementService = serviceWeakReference.get();
        // Garbage collection may have cleared the weak reference; a new service is then built and
        // cached, so successive calls can return different instances.
        if(agreementService == null){
            agreementService = new IAgreementService();
            serviceWeakReference = new WeakReference<>(agreementService);
        }
        return agreementService;
    }
}
