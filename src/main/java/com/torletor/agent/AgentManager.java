/*
 * Keeps one shared manager of social platform agents. On the first init it reads agent class names
 * from XML entries in the assets, then loads each class by reflection and registers each instance
 * once that instance's init callback runs. It then picks a default agent type from an asset XML
 * file. Callers find agents by numeric type through getAgent, and most public operations hand off
 * to that agent, many after being posted with MainThread.post. Activity lifecycle events are
 * forwarded to every registered agent. A wx app id is held separately, and callbacks registered
 * before it is set are queued until setWxAppid flushes them.
 */
package com.torletor.agent;

import app.boot.AdSdkManager;
import app.data.strings.StringProvider;
import app.assets.AssetLoader;
import app.assets.LogUtil;
import app.assets.MainThread;
import app.sdk.lifecycle.ResponseCallback;
import app.sdk.lifecycle.ResponseHolder;
import app.sdk.lifecycle.StringResultCallback;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.platform.SocialPlatform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {

    /**
     * Created lazily by getInstance. The task classes and many methods here reach the manager
     * through getInstance rather than through a stored reference.
     */
    private static AgentManager instance = null;

    /**
     * Static, so the list is shared across instances. loadAgentNames clears it and refills it, and
     * init's loop reads it afterwards.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {
    };

    /**
     * Filled only from loadAgent's init callback, in the order agent inits complete. getAgent
     * scans it in that order, so an agent whose callback has not run yet cannot be found.
     */
    private List<SocialPlatform> agents = new ArrayList<>();

    /**
     * Set before any loading starts, so a later call returns at once even if the first load failed
     * or threw partway through.
     */
    private boolean initialized = false;

    /**
     * Type used by getDefaultAgent. It is 0 until init runs, then 1, unless the asset config text
     * matches one of the recognised values that map to 2, 3 or 4.
     */
    private int defaultAgentType = 0;

    /**
     * Null until the first registerWxConfigCallback call. flushWxConfigCallbacks treats null the
     * same as empty.
     */
    private CopyOnWriteArrayList<StringResultCallback> wxConfigCallbacks;

    /**
     * Volatile, so an id set by setWxAppid on one thread is visible to registerWxConfigCallback on
     * another.
     */
    private volatile String wxAppid;

    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }

        return instance;
    }

    /**
     * Locks on this instance so a concurrent caller waits instead of loading a second time. Order
     * matters: names first, then agents, then the default type.
     */
    public void init() {
        synchronized (this) {
            if (initialized) {
                return;
            }

            initialized = true;

            Context ctx = AdSdkManager.getSdkInstance().getContext();
            // Must run before the loop, because the loop iterates the static list this call fills.
            loadAgentNames(ctx);

            for (String className : agentClassNames) {
                loadAgent(className);
            }

            // the default agent type may be overridden by a config file in the assets
            defaultAgentType = 1;
            // Any exception, including a missing asset or bad XML, is swallowed by the catch
            // below, so defaultAgentType stays 1.
            try {
                AssetManager assetManager = AdSdkManager.getSdkInstance().getContext().getAssets();
                InputStream is = assetManager.open(Decrypter.decrypt2(new byte[]{}, 186));

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = null;
                builder = factory.newDocumentBuilder();
                Document document = builder.parse(is);
                Element xmlConfigElement = document.getDocumentElement();
                if (xmlConfigElement != null) {
                    // Only the first element with the tag is read. If there is none, the default
                    // is left unchanged.
                    Element defaultTypeElement = (Element) xmlConfigElement.getElementsByTagName(Decrypter.decrypt2(new byte[]{}, 110)).item(0);
                    if (defaultTypeElement != null) {
                        String value = defaultTypeElement.getTextContent();
                        // Matching ignores case and stops at the first match. Text that matches
                        // none of the four leaves the type at 1, so an unknown value behaves like
                        // the first option.
                        if (value.equalsIgnoreCase(Decrypter.decrypt2(new byte[]{}, 13))) {
                            defaultAgentType = 1;
                        } else if (value.equalsIgnoreCase(Decrypter.decrypt2(new byte[]{}, 106))) {
                            defaultAgentType = 2;
                        } else if (value.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 98))) {
                            defaultAgentType = 3;
                        } else if (value.equalsIgnoreCase(Decrypter.decrypt2(new byte[]{}, 120))) {
                            defaultAgentType = 4;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Fills agentClassNames from the XML documents that AssetLoader.loadAllEntries returns for an
     * asset name looked up via StringProvider. Each document adds the text of its first matching
     * element, if it has one.
     */
    private void loadAgentNames(Context ctx) {
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 46),
                Decrypter.decrypt2(new byte[]{}, 127)
        );
        // A null context returns before the clear, so names already in the list are kept.
        if (ctx == null) {
            return;
        }

        // Clearing first makes a repeat call replace the list instead of appending duplicate
        // names.
        agentClassNames.clear();

        try {
            try {
                String xmlName = StringProvider.sharedInstance().lookup(Decrypter.decrypt2(new byte[]{}, 63));
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 102),
                        StringDecoder.decode(new byte[]{}, 117) + xmlName
                );

                List<String> entries = AssetLoader.loadAllEntries(ctx, xmlName);
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 110),
                        Decrypter.decrypt2(new byte[]{}, 136) + entries
                );

                // With no entries no agents get loaded. The early return also skips the closing
                // log.
                if (entries == null || entries.size() == 0) {
                    LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 247),
                            Decrypter.decrypt2(new byte[]{}, 116)
                    );
                    return;
                }

                // The try wraps the whole loop, so one entry that fails to parse stops all the
                // entries after it. Names added before the failure are kept.
                for (String xml : entries) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();

                    // String.getBytes() encodes with the platform default charset before the
                    // parser reads the bytes.
                    Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
                    Element xmlConfigElement = document.getDocumentElement();
                    if (xmlConfigElement != null) {
                        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 76),
                                StringDecoder.decode(new byte[]{}, 20)
                        );

                        Element agentNameElement = (Element) xmlConfigElement.getElementsByTagName(Decrypter.decrypt2(new byte[]{}, 160)).item(0);
                        if (agentNameElement != null) {
                            // Several entries can name the same class, and loadAgent would then
                            // create and register it once for each name.
                            agentClassNames.add(agentNameElement.getTextContent());
                            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 177),
                                    StringDecoder.decode(new byte[]{}, 119) + agentNameElement.getTextContent()
                            );

                        }
                    }
                }
            } catch (IOException ex) {
                // IO and parser errors are printed and swallowed, so loading continues with
                // whatever names were collected before the error.
                ex.printStackTrace();
            } catch (ParserConfigurationException ex) {
                ex.printStackTrace();
            } catch (SAXException ex) {
                ex.printStackTrace();
            }
        } catch (Throwable ex) {
            // Any other Throwable is logged and rethrown. It leaves init with initialized already
            // true, so init will not try again.
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 157),
                    Decrypter.decrypt2(new byte[]{}, 138)
            );
            throw ex;
        }

        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 176),
                StringDecoder.decode(new byte[]{}, 242)
        );
    }

    /**
     * Loads the named class with this class's loader and, only if it is a SocialPlatform, creates
     * it with its no-argument constructor and starts its init. Classes of another type are skipped
     * without a log, and load or instantiation exceptions are swallowed.
     */
    private void loadAgent(String agentClassName) {
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 145),
                StringDecoder.decode(new byte[]{}, 190) + agentClassName
        );

        // The null check comes after the log, so a null name is still logged before returning.
        if (agentClassName == null) {
            return;
        }

        Class targetClass = SocialPlatform.class;
        ClassLoader classLoader = getClass().getClassLoader();

        try {
            Class<?> c = classLoader.loadClass(agentClassName);
            if (targetClass.isAssignableFrom(c)) {
                final SocialPlatform agent = (SocialPlatform) c.newInstance();
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 119),
                        StringDecoder.decode(new byte[]{}, 90)
                );

                Context ctx = AdSdkManager.getSdkInstance().getContext();
                // an agent is only registered once its own init has finished
                agent.init(ctx, new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 178),
                                Decrypter.decrypt2(new byte[]{}, 6) + agentClassName
                        );

                        // Registration happens only when the agent runs this callback. Until then
                        // getAgent returns null for its type, even if init has returned.
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Null when no registered agent has the default type. Before init the type is 0.
     */
    public SocialPlatform getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Linear scan that returns the first agent whose getType equals type. A later agent with the
     * same type is never returned, and null means no match.
     */
    public SocialPlatform getAgent(int type) {
        SocialPlatform targetAgent = null;
        for (SocialPlatform agent : agents) {
            if (agent.getType() == type) {
                targetAgent = agent;
                break;
            }
        }

        return targetAgent;
    }

    /**
     * Each activity method below forwards its event to every registered agent in registration
     * order. An agent that registers later misses events sent before it was added.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialPlatform agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialPlatform agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity) {
        // init runs its body only once, so this call loads agents on the first onCreate and does
        // nothing afterwards. Agents whose init completes later still miss this onCreate.
        init();

        for (SocialPlatform agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialPlatform agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialPlatform agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialPlatform agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialPlatform agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialPlatform agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialPlatform agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialPlatform agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialPlatform agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * If the id is already non-empty, the callback runs at once on the caller's thread and is not
     * stored. Otherwise it waits in the list until setWxAppid flushes it.
     */
    public void registerWxConfigCallback(StringResultCallback callback) {
        // The list is created before the null check, so a call with a null callback still creates
        // it.
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) {
            return;
        }

        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
            return;
        }

        wxConfigCallbacks.add(callback);
    }

    /**
     * The value is stored and flushed as given, so null or an empty string is delivered to every
     * queued callback.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;

        flushWxConfigCallbacks();
    }

    private void flushWxConfigCallbacks() {
        // Locks on the class object, which is a different lock from the one init uses.
        synchronized (AgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 249),
                        StringDecoder.decode(new byte[]{}, 203)
                );

                return;
            }

            // A CopyOnWriteArrayList iterator walks a snapshot, so removing each callback inside
            // the loop does not disturb the iteration.
            for (StringResultCallback callback : wxConfigCallbacks) {
                callback.onResult(wxAppid);

                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * Runs on the caller's thread and does nothing if no agent has this type. When the agent
     * answers, the holder's setHeaders gets a fresh empty map, and nothing is returned to the
     * caller.
     */
    public void askPeopleForSomething(final int id, final String[] people, final String title, final String text, final int type) {
        SocialPlatform targetAgent = getInstance().getAgent(type);
        if (targetAgent != null) {
            targetAgent.askPeopleForSomething(id, people, title, text, new ResponseCallback() {
                @Override
                public void onResult(ResponseHolder responseHolder) {
                    responseHolder.setHeaders(new HashMap<>());
                }
            });
        }
    }

    /**
     * This and the two checks below return false when no agent of the type is registered,
     * including before its init callback has run. Otherwise they return the agent's own answer.
     */
    public boolean isSupportSocialAgent(int agentType) {
        boolean supported = false;
        SocialPlatform targetAgent = getInstance().getAgent(agentType);
        if (targetAgent != null) {
            supported = targetAgent.isSupport();
        }

        return supported;
    }

    public boolean isInited(int agentType) {
        boolean inited = false;
        SocialPlatform targetAgent = getInstance().getAgent(agentType);
        if (targetAgent != null) {
            inited = targetAgent.isInited();
        }

        return inited;
    }

    public boolean isLogined(int agentType) {
        boolean logined = false;
        SocialPlatform targetAgent = getInstance().getAgent(agentType);
        if (targetAgent != null) {
            logined = targetAgent.isLogined();
        }

        return logined;
    }

    /**
     * The agent lookup happens inside LoginTask when the posted task runs, not at posting time.
     */
    public void login(final int agentType) {
        MainThread.post(new LoginTask(this, agentType));
    }

    /**
     * Same as the single-argument login, but LoginWithTypeTask passes loginType through to the
     * agent.
     */
    public void login(final int agentType, final int loginType) {
        MainThread.post(new LoginWithTypeTask(this, agentType, loginType));
    }

    /**
     * Unlike the task-based overloads, a missing agent is reported by calling callback with null,
     * so callback must not be null.
     */
    public void login(final int agentType, final ResponseCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform targetAgent = getInstance().getAgent(agentType);
                if (targetAgent != null) {
                    targetAgent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    public void logout(final int agentType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform targetAgent = getInstance().getAgent(agentType);
                if (targetAgent != null) {
                    targetAgent.logout();
                }
            }
        });
    }

    /**
     * Always looks up agent type 1, whatever defaultAgentType is.
     */
    public void openWxCustomer(final String corpId, final String urlOrOpenkfId, final ResponseCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform targetAgent = getInstance().getAgent(1);
                if (targetAgent != null) {
                    targetAgent.openWxCustomer(corpId, urlOrOpenkfId, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    public void openApplication(final int agentType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform targetAgent = getInstance().getAgent(agentType);
                if (targetAgent != null) {
                    targetAgent.openApplication();
                }
            }
        });
    }

    /**
     * Only platform 3 is handled, and any other value does nothing. getPackageInfo throws when the
     * package is absent, and that exception leaves appInstalled false.
     */
    public void launchPage(int platform, String data, String url) {
        if (platform == 3) {
            // open the page in the installed app, otherwise fall back to the url
            boolean appInstalled = false;
            try {
                if (AdSdkManager.getSdkInstance().getContext().getPackageManager().getPackageInfo(Decrypter.decrypt2(new byte[]{}, 237), 0) != null) {
                    appInstalled = true;
                }
            } catch (Exception ex) {
            }

            if (appInstalled) {
                // If starting the app intent throws, the exception is swallowed and control falls
                // through to the url intent below.
                try {
                    Context ctx = AdSdkManager.getSdkInstance().getContext();
                    Uri uri = Uri.parse(Decrypter.decrypt2(new byte[]{}, 40) + data);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 234),
                            uri);
                    ctx.startActivity(intent);
                    return;
                } catch (Exception ex) {
                }
            }

            Context ctx = AdSdkManager.getSdkInstance().getContext();
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 139) + url);
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 96),
                    uri);
            // This start is not inside a try, so its exception reaches the caller.
            ctx.startActivity(intent);
        }
    }

    /**
     * Runs on the caller's thread, not posted like login, and is ignored when no agent has the
     * type.
     */
    public void setUserInfo(final int agentType, final HashMap<String, String> info) {
        SocialPlatform targetAgent = getInstance().getAgent(agentType);
        if (targetAgent != null) {
            targetAgent.setUserInfo(info);
        }
    }

    /**
     * Passes a new map to the holder's setHeaders and returns that same map. It returns null when
     * there is no agent or the agent returns no holder.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialPlatform targetAgent = getInstance().getAgent(agentType);
        if (targetAgent != null) {
            ResponseHolder holder = targetAgent.getUserInfo();
            if (holder != null) {
                HashMap<String, String> info = new HashMap<>();
                holder.setHeaders(info);
                return info;
            }
        }

        return null;
    }

    /**
     * Same pattern as getUserInfo, applied to the agent's login result.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialPlatform targetAgent = getInstance().getAgent(agentType);
        if (targetAgent != null) {
            ResponseHolder holder = targetAgent.getLoginResult();
            if (holder != null) {
                HashMap<String, String> info = new HashMap<>();
                holder.setHeaders(info);
                return info;
            }
        }

        return null;
    }

    /**
     * As with login(int, ResponseCallback), a missing agent leads to callback.onResult(null), so
     * callback must not be null.
     */
    public void updateUserInfo(final int agentType, final ResponseCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform targetAgent = getInstance().getAgent(agentType);
                if (targetAgent != null) {
                    targetAgent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * UpdateUserInfoWithCodeTask picks the agent overload by type: 0 calls the one without a code.
     */
    public void updateUserInfo(final int agentType, final int type) {
        MainThread.post(new UpdateUserInfoWithCodeTask(this, agentType, type));
    }

    /**
     * Returns false when info is null, the checked key is absent, or no agent matches. A
     * non-numeric type value makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public Boolean inviteEnable(HashMap<String, String> info) {
        if (null != info && null != info.get(StringDecoder.decode(new byte[]{}, 128))) {
            SocialPlatform targetAgent = getInstance().getAgent(Integer.parseInt(info.get(StringDecoder.decode(new byte[]{}, 193))));
            if (null != targetAgent) {
                return targetAgent.inviteEnable();
            }
        }

        return false;
    }

    /**
     * Runs later on the main thread, so a NumberFormatException from the type value is thrown
     * there, not to the caller. The agent's response goes to a callback that does nothing.
     */
    public void invite(final HashMap<String, String> params) {
        MainThread.post(new Runnable() {
            public void run() {
                if (null != params && null != params.get(StringDecoder.decode(new byte[]{}, 233))) {
                    SocialPlatform targetAgent = getInstance().getAgent(Integer.parseInt(params.get(Decrypter.decrypt2(new byte[]{}, 87))));
                    if (null != targetAgent) {
                        targetAgent.invite(params, new ResponseCallback() {
                            @Override
                            public void onResult(ResponseHolder responseHolder) {
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Runs on the caller's thread and does nothing when no agent has this type.
     */
    public void launchMiniProgram(final int agentType, String originalId, String payload) {
        SocialPlatform targetAgent = getInstance().getAgent(agentType);
        if (targetAgent != null) {
            targetAgent.launchMiniProgram(originalId, payload);
        }
    }

    /**
     * Same lookup and parse rules as invite. The response's code is read but not passed on, so the
     * caller gets no result.
     */
    public void share(final HashMap<String, String> params) {
        MainThread.post(new Runnable() {
            public void run() {
                if (null != params && null != params.get(StringDecoder.decode(new byte[]{}, 143))) {
                    SocialPlatform targetAgent = getInstance().getAgent(Integer.parseInt(params.get(Decrypter.decrypt2(new byte[]{}, 183))));
                    if (null != targetAgent) {
                        targetAgent.share(params, new ResponseCallback() {
                            @Override
                            public void onResult(ResponseHolder responseHolder) {
                                if (responseHolder != null) {
                                    responseHolder.getCode();
                                }
                            }
                        });
                    }
                }

            }
        });
    }
}
