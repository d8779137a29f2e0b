/*
 * Receives incoming SMS broadcasts and hands each message to the app's reader, either the reader
 * activity or the reading service. Several PDUs are joined into one text, and the sender's number
 * is looked up in the contacts to get a display name. The code keeps its state in instance fields,
 * and onReceive fills them in a fixed order: the package name first, then the body and sender of
 * each PDU, then the contact name and the preferences. zdecydujCoOdpalic reads all of these last,
 * and the "smartPokazDialogGdyDostanieszSMS" preference decides which of the two targets it
 * starts.
 */
package s.rider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;

public class RisiwerWiadomosci extends BroadcastReceiver {

    private static final String TAG = "SMS RECEIVER: ";
    /**
     * During the loop this holds only the body of the current PDU, and after the loop it is
     * replaced by the joined text of all parts.
     */
    private String otrzymanaWiadomosc;
    /**
     * Stays null when the contact lookup finds no row, and the extras then carry null.
     */
    private String nazwaKontaktu;
    private String numerTelefonu;
    /**
     * Set again for each PDU, so the number of the last part is the one used for the lookup and
     * the extras.
     */
    private String numerSendera;
    private String nazwaPaczki;
    private String nazwaKlasy;
    private boolean czyPokazacDialogZWiadomoscia;
    /**
     * Must be assigned before zdecydujCoOdpalic runs, because that method reads the flag from it.
     */
    private SharedPreferences ustawieniaRisiwera;
    final SmsManager smsManager = SmsManager.getDefault();



    @Override
    public void onReceive(Context context, Intent intent) {


        // Retrieve the sms message received.
        Bundle bundle = intent.getExtras();
        // Sets nazwaPaczki, which zdecydujCoOdpalic needs as the package of the activity intent.
        ogarnijNazwePaczki(context);

        //Jk wychwyci wiadomosc
        try {
            if (bundle != null) {
                // Retrieve the SMS
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                // A message split into several parts comes as several PDUs: their texts are joined
                // and the reader is started once. A missing "pdus" extra throws inside the try and
                // nothing is started.
                StringBuilder calaWiadomosc = new StringBuilder();
                // Joining the parts in order turns two parts "Hel" and "lo" into the single text
                // "Hello".
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    // Gdy wychwyci wiadomosc to
                    ogarnijTrescWiadomosciIJejAutora(currentMessage);
                    // A part whose body is null is skipped rather than appended as the text
                    // "null".
                    if (otrzymanaWiadomosc != null) {
                        calaWiadomosc.append(otrzymanaWiadomosc);
                    }
                } // end for loop
                otrzymanaWiadomosc = calaWiadomosc.toString();
                dopasujNazweKontaktuDoNumeru(context, numerSendera);
                ustawieniaRisiwera = PreferenceManager.getDefaultSharedPreferences(context);

                zdecydujCoOdpalic(context);
            }

        } catch (Exception e) {
            // Errors while handling the message are ignored

        }
    }


    /**
     * Queries the PhoneLookup filter URI with the encoded number and reads only the display name
     * from the first row.
     */
    void dopasujNazweKontaktuDoNumeru(Context mContext, String mPhoneNumber) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mPhoneNumber));
        String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor mCursor = mContext.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
        try {
            // On an empty cursor moveToFirst returns false and getString throws, so the catch
            // leaves nazwaKontaktu unchanged.
            mCursor.moveToFirst();
            nazwaKontaktu = mCursor.getString(0);
        }
        catch(Exception e)
        {
            // No matching contact for this number
        }
        finally {
            // Runs on both the found and the not-found paths, so the cursor is always released.
            mCursor.close();
        }

    }

    void ogarnijNazwePaczki(Context mContext)
    {
        nazwaPaczki = mContext.getPackageName();
        nazwaKlasy = nazwaPaczki+".OknoCzytajaceWiadomosc";
    }

    void ogarnijTrescWiadomosciIJejAutora(SmsMessage smsMessage)
    {
        otrzymanaWiadomosc = smsMessage.getDisplayMessageBody();
        numerTelefonu = smsMessage.getDisplayOriginatingAddress();
        numerSendera = numerTelefonu;
    }

    void zdecydujCoOdpalic(Context mContext)
    {
            // Defaults to true, so the activity is chosen until the user stores false.
            czyPokazacDialogZWiadomoscia = ustawieniaRisiwera.getBoolean("smartPokazDialogGdyDostanieszSMS", true);

            if(czyPokazacDialogZWiadomoscia==true)
            {


                Intent smsVoiceReaderIntent = new Intent();
                smsVoiceReaderIntent.setClassName(nazwaPaczki, "s.rider.OknoCzytajaceWiadomosc");
                // Needed because the activity is started from a receiver's context, which has no
                // task of its own.
                smsVoiceReaderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // An empty message starts the activity with no extras at all, while the service
                // branch below always adds them.
                if (!TextUtils.isEmpty(otrzymanaWiadomosc)) {
                    smsVoiceReaderIntent.putExtra("pWiadomosc", otrzymanaWiadomosc);
                    smsVoiceReaderIntent.putExtra("pNazwaKontaktu", nazwaKontaktu);
                    smsVoiceReaderIntent.putExtra("pNumerTelefonu", numerSendera);
                }
                mContext.startActivity(smsVoiceReaderIntent);
            }
            else
            {


                    // Used when the dialog preference is false, so the message is handled without
                    // opening a window.
                    Intent serwisCzytajacyWiadomosc = new Intent(mContext, CzytajacyEsemesaSerwis.class);
                    serwisCzytajacyWiadomosc.putExtra("pWiadomosc", otrzymanaWiadomosc);
                    serwisCzytajacyWiadomosc.putExtra("pNazwaKontaktu", nazwaKontaktu);
                    serwisCzytajacyWiadomosc.putExtra("pNumerTelefonu", numerSendera);
                    mContext.startService(serwisCzytajacyWiadomosc);


            }

    }


}
