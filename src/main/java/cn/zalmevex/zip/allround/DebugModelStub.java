/*
 * Client-side RMI stub for RemoteDebugModel. Every interface method forwards its call through the
 * RemoteRef given to the constructor. It names the target by a reflected Method of
 * freemarker.debug.DebugModel and a fixed long method hash. The static initializer resolves all
 * thirteen Method objects when the class is initialized, so every call reuses them. Arguments
 * travel boxed in an Object array, and results come back as Object and are cast or unboxed to the
 * declared type. Each method rethrows unchecked exceptions and the ones its signature declares,
 * and wraps any other checked exception in UnexpectedException.
 */
package cn.zalmevex.zip.allround;

import freemarker.template.TemplateModelException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;

/** DebugModel RMI Remote Interface implementation Stub
 */
public final class DebugModelStub extends RemoteStub implements RemoteDebugModel, Remote {
    /**
     * Serialization version of the stub; a stub written on one side and read on the other needs
     * the same value in both class copies.
     */
    public static final long serialVersionUID = 2;

    /**
     * Reflected DebugModel methods, set once in the static initializer and passed to
     * RemoteRef.invoke as the call target; getByIndexMethod is get(int), getRangeMethod is
     * get(int, int), getByNameMethod is get(String) and getByNamesMethod is get(String[]).
     */
    public static Method getByIndexMethod;
    public static Method getByNamesMethod;
    public static Method getAsBooleanMethod;
    public static Method getAsDateMethod;
    public static Method getAsNumberMethod;
    public static Method getAsStringMethod;
    public static Method getCollectionMethod;
    public static Method getDateTypeMethod;
    public static Method getModelTypesMethod;
    public static Method getRangeMethod;
    public static Method keysMethod;
    public static Method sizeMethod;
    public static Method getByNameMethod;
    /**
     * Classes loaded on demand by loadClass; each lookup below loads a class only while its field
     * is still null, so each class is loaded once.
     */
    public static Class debugModelClass;
    public static Class stringClass;
    public static Class stringArrayClass;
    static {
        try {
            Class k;
            Class argType;
            Class[] cl = new Class[1];
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            // Integer.TYPE is the primitive int class, so this matches get(int) and not a
            // get(Integer) overload.
            cl[0] = Integer.TYPE;
            getByIndexMethod = k.getMethod("get", cl);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            cl = new Class[2];
            // Two int parameters select get(int, int), which the stub's getRange calls.
            cl[0] = cl[1] = Integer.TYPE;
            getRangeMethod = k.getMethod("get", cl);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            cl = new Class[1];
            if ((argType = stringClass) == null) {
                argType = stringClass = loadClass("java.lang.String");
            }
            cl[0] = argType;
            getByNameMethod = k.getMethod("get", cl);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            cl = new Class[1];
            // The string is the binary name Class.forName expects for String[], so the lookup
            // finds get(String[]).
            if ((argType = stringArrayClass) == null) {
                argType = stringArrayClass = loadClass("[Ljava.lang.String;");
            }
            cl[0] = argType;
            getByNamesMethod = k.getMethod("get", cl);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            getAsBooleanMethod = k.getMethod("getAsBoolean", new Class[0]);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            getAsDateMethod = k.getMethod("getAsDate", new Class[0]);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            getAsNumberMethod = k.getMethod("getAsNumber", new Class[0]);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            getAsStringMethod = k.getMethod("getAsString", new Class[0]);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            getCollectionMethod = k.getMethod("getCollection", new Class[0]);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            getDateTypeMethod = k.getMethod("getDateType", new Class[0]);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            getModelTypesMethod = k.getMethod("getModelTypes", new Class[0]);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            keysMethod = k.getMethod("keys", new Class[0]);
            if ((k = debugModelClass) == null) {
                k = debugModelClass = loadClass("freemarker.debug.DebugModel");
            }
            sizeMethod = k.getMethod("size", new Class[0]);
        }
        catch (NoSuchMethodException e) {
            // Turns a missing DebugModel method into an Error; thrown from a static initializer it
            // fails class initialization, so later uses of DebugModelStub fail with
            // NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    // constructors
    public DebugModelStub(RemoteRef ref) {
        // The RemoteRef is kept in the inherited ref field, and every method below calls
        // ref.invoke on it.
        super(ref);
    }

    /**
     * Uses Class.forName with this class's loader; a missing class becomes NoClassDefFoundError
     * with the same message, an Error, so the static initializer needs no catch for it.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // methods from remote interfaces

    // implementation of get(String)
    @Override
    public RemoteDebugModel get(String key) throws TemplateModelException, RemoteException {
        try {
            // The key goes in a one-element argument array, and the long is the method hash
            // RemoteRef.invoke sends so the server side can dispatch to get(String); the returned
            // Object is cast to RemoteDebugModel.
            return (RemoteDebugModel) ref.invoke(this, getByNameMethod, new Object[] {key}, -724507235264020332L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            // Exceptions the signature already allows pass through unchanged.
            throw e;
        } catch (Exception e) {
            // Any other checked exception is wrapped in UnexpectedException, itself a
            // RemoteException, so callers only ever see declared types; every method below follows
            // this pattern.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getAsBoolean()
    @Override
    public boolean getAsBoolean() throws TemplateModelException, RemoteException {
        try {
            // No-argument calls pass null as the argument array; the result comes back as a
            // Boolean and is unboxed to the primitive return.
            return (Boolean) ref.invoke(this, getAsBooleanMethod, null, 315270873791227726L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getAsDate()
    @Override
    public Date getAsDate() throws TemplateModelException, RemoteException {
        try {
            // The result is cast to Date, and a null from the remote side passes through as null.
            return (Date) ref.invoke(this, getAsDateMethod, null, -6762406881188215033L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getAsNumber()
    @Override
    public Number getAsNumber() throws TemplateModelException, RemoteException {
        try {
            return (Number) ref.invoke(this, getAsNumberMethod, null, -6188010426576701549L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getAsString()
    @Override
    public String getAsString() throws TemplateModelException, RemoteException {
        try {
            return (String) ref.invoke(this, getAsStringMethod, null, -5749749291031241731L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getByNames(String[])
    @Override
    public RemoteDebugModel[] getByNames(String[] keys) throws TemplateModelException, RemoteException {
        try {
            // The whole String[] is wrapped as a single element; passing keys directly would make
            // each name a separate argument to get(String[]).
            return (RemoteDebugModel[]) ref.invoke(this, getByNamesMethod, new Object[] {keys}, -5400820492225333337L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getCollection()
    @Override
    public RemoteDebugModel[] getCollection() throws TemplateModelException, RemoteException {
        try {
            return (RemoteDebugModel[]) ref.invoke(this, getCollectionMethod, null, -1992223977663617938L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getDateType()
    @Override
    public int getDateType() throws TemplateModelException, RemoteException {
        try {
            // The Integer result is unboxed to int; getModelTypes and size use the same cast and
            // unbox.
            return (Integer) ref.invoke(this, getDateTypeMethod, null, -3242981404503740604L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of get(int)
    @Override
    public RemoteDebugModel get(int index) throws TemplateModelException, RemoteException {
        try {
            // The int index is boxed because invoke takes an Object array; this calls the get(int)
            // method resolved as getByIndexMethod.
            return (RemoteDebugModel) ref.invoke(this, getByIndexMethod, new Object[] {new Integer(index)}, -8133058733457407300L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getModelTypes()
    @Override
    public int getModelTypes() throws RemoteException {
        try {
            // getModelTypes declares only RemoteException, so a TemplateModelException arriving
            // here is not rethrown as it is but wrapped by the generic catch.
            return (Integer) ref.invoke(this, getModelTypesMethod, null, -3673171458095957561L);
        } catch (RuntimeException | RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getRange(int, int)
    @Override
    public RemoteDebugModel[] getRange(int fromIndex, int toIndex) throws TemplateModelException, RemoteException {
        try {
            // The arguments are boxed in order fromIndex, toIndex and target DebugModel.get(int,
            // int), not a method named getRange.
            return (RemoteDebugModel[]) ref.invoke(this, getRangeMethod, new Object[] {new Integer(fromIndex), new Integer(toIndex)}, 2963274088089045739L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of keys()
    @Override
    public String[] keys() throws TemplateModelException, RemoteException {
        try {
            return (String[]) ref.invoke(this, keysMethod, null, 563174456558742983L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of size()
    @Override
    public int size() throws TemplateModelException, RemoteException {
        try {
            return (Integer) ref.invoke(this, sizeMethod, null, 4495240443643581991L);
        } catch (RuntimeException | RemoteException | TemplateModelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
