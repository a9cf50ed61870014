/*
 * Defines a one-method Binder interface, getServiceName, together with both ends of the call. Stub
 * is the receiving side: a service extends it, and onTransact unpacks each incoming parcel and
 * calls the service's own getServiceName. asInterface gives a caller either that local object
 * directly or a Proxy. The Proxy writes the request into a parcel and sends it through the remote
 * binder.
 */
package tools777.igdownload;

public interface IMyAidlInterface extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IMyAidlInterface
    {
        private static final String DESCRIPTOR = "tools777.igdownload.IMyAidlInterface";
        /** Construct the stub at attach it to the interface. */

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object when the
            // caller is in the same process, which asInterface relies on.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMyAidlInterface interface,
         * generating a proxy if needed.
         */
        public static IMyAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMyAidlInterface))) {
                return ((IMyAidlInterface) iin);
            }
            return new IMyAidlInterface.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getServiceName: {
                    // Checks the token that Proxy writes with writeInterfaceToken. The reply must
                    // hold the no-exception marker before the string, which is the order in which
                    // Proxy reads them.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getServiceName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IMyAidlInterface
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public String getServiceName() throws android.os.RemoteException {
                // Both parcels come from the shared pool and are handed back in finally, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that blocks until the reply parcel is
                    // filled.
                    mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getServiceName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public String getServiceName() throws android.os.RemoteException;
}
