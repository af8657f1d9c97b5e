/*
 * Carries the SIP service's call control across processes over a Binder. A caller gets an
 * ISipService from asInterface: in the service's own process that is the Stub itself, elsewhere a
 * Proxy that writes each call's arguments into a Parcel and sends it with a transaction code.
 * Stub.onTransact reads the arguments back in the same order and invokes the matching abstract
 * method on the service. Codes, argument order and the nullable-bundle flag must match on both
 * sides, since after the interface token the parcel holds only raw values.
 */
package com.renribex.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The SIP service's remote interface, in the form the aidl tool gives: a Stub the service
 * extends and a Proxy for callers in another process.
 */
public interface ISipService extends IInterface {

    void makeCallWithOptions(String callee, int accountId, Bundle options) throws RemoteException;

    void ignoreNextOutgoingCallFor(String number) throws RemoteException;

    MediaState getCurrentMediaState() throws RemoteException;

    void hangup(int callId, int status) throws RemoteException;

    void answer(int callId, int status) throws RemoteException;

    void updateCallOptions(int callId, Bundle options) throws RemoteException;

    abstract class Stub extends Binder implements ISipService {
        private static final String DESCRIPTOR = "com.renribex.api.ISipService";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION and are shared by Stub and Proxy;
         * inserting a method in the middle shifts every later code, and a caller and a service
         * that disagree on the numbering would dispatch to the wrong method.
         */
        static final int TRANSACTION_makeCallWithOptions = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_ignoreNextOutgoingCallFor = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getCurrentMediaState = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_hangup = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_answer = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_updateCallOptions = IBinder.FIRST_CALL_TRANSACTION + 5;

        /**
         * Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
         * object when the caller shares the service's process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when one is attached under DESCRIPTOR
         * (calls then run directly, with no parceling), and otherwise a new Proxy around the
         * remote binder.
         */
        public static ISipService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISipService) {
                return (ISipService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The system's interface query is answered with the descriptor; this code carries
                // no interface token, so none is checked.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_makeCallWithOptions: {
                    // enforceInterface rejects a parcel whose leading token is not DESCRIPTOR,
                    // which is why every proxied request begins with start().
                    data.enforceInterface(DESCRIPTOR);
                    String callee = data.readString();
                    int accountId = data.readInt();
                    // A leading 0 stands for a null bundle and 1 for a bundle that follows, as
                    // writeBundle writes them; reading flag then bundle keeps the rest of the
                    // parcel aligned.
                    Bundle options = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    makeCallWithOptions(callee, accountId, options);
                    // writeNoException puts the success header that the proxy's readException
                    // consumes before any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ignoreNextOutgoingCallFor:
                    data.enforceInterface(DESCRIPTOR);
                    ignoreNextOutgoingCallFor(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentMediaState: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaState result = getCurrentMediaState();
                    reply.writeNoException();
                    // A null result is sent as a lone 0; otherwise 1 and then the three MediaState
                    // ints, which the proxy reads back through MediaState.CREATOR.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_hangup: {
                    data.enforceInterface(DESCRIPTOR);
                    // callId is read first and status second, the order the proxy writes them.
                    int callId = data.readInt();
                    hangup(callId, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_answer: {
                    data.enforceInterface(DESCRIPTOR);
                    int callId = data.readInt();
                    answer(callId, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateCallOptions: {
                    data.enforceInterface(DESCRIPTOR);
                    int callId = data.readInt();
                    Bundle options = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    updateCallOptions(callId, options);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISipService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * For calls that return nothing: readException rethrows an exception the service
             * reported, and both parcels are recycled in finally, so data must not be used after
             * it is passed here.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Each request opens with the interface token that enforceInterface checks on the
             * service side.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Writes the presence flag before the bundle: null becomes a single 0, a bundle
             * becomes 1 followed by its contents.
             */
            private static void writeBundle(Parcel data, Bundle b) {
                if (b != null) {
                    data.writeInt(1);
                    b.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            @Override
            public void makeCallWithOptions(String callee, int accountId, Bundle options) throws RemoteException {
                Parcel data = start();
                data.writeString(callee);
                data.writeInt(accountId);
                writeBundle(data, options);
                call(TRANSACTION_makeCallWithOptions, data);
            }

            @Override
            public void ignoreNextOutgoingCallFor(String number) throws RemoteException {
                Parcel data = start();
                data.writeString(number);
                call(TRANSACTION_ignoreNextOutgoingCallFor, data);
            }

            @Override
            public MediaState getCurrentMediaState() throws RemoteException {
                // Does not go through call() because the reply has to be read before it is
                // recycled; a flag of 0 in the reply yields null.
                Parcel data = start();
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(TRANSACTION_getCurrentMediaState, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? MediaState.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void hangup(int callId, int status) throws RemoteException {
                Parcel data = start();
                data.writeInt(callId);
                data.writeInt(status);
                call(TRANSACTION_hangup, data);
            }

            @Override
            public void answer(int callId, int status) throws RemoteException {
                Parcel data = start();
                data.writeInt(callId);
                data.writeInt(status);
                call(TRANSACTION_answer, data);
            }

            @Override
            public void updateCallOptions(int callId, Bundle options) throws RemoteException {
                Parcel data = start();
                data.writeInt(callId);
                writeBundle(data, options);
                call(TRANSACTION_updateCallOptions, data);
            }
        }
    }
}
