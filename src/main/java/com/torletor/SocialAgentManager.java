/*
 * Keeps a registry of social share and login platform objects, each identified by an integer type,
 * and forwards activity lifecycle events, login, share, invite and user-info calls to them. On its
 * first run, init reads XML config strings through AssetExtractor and takes a class name from each
 * one. It loads each class by reflection and registers the instance only when that platform's init
 * completion runnable runs. It then reads an asset XML file to choose the default type, from 1 to
 * 4. Most action methods look up the agent by type on BackgroundThread. Query methods run on the
 * caller's thread. A separate appid value holds pending PathHandler callbacks until setWxAppid
 * delivers it.
 */
package com.torletor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.t.social.ShareLoginPlatform;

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

import app.base.base.common.common.StringDecoder;
import app.base.base.common.common.StringDecoder2;
import ads.core.splash.SplashAdController;
import app.core.base.base.config.ConfigPathResolver;
import app.asset.config.AssetExtractor;
import app.asset.config.Logger;
import app.asset.config.BackgroundThread;
import app.cache.store.PageCacheAware;
import app.cache.store.PathHandler;
import app.cache.store.SettingsStore;

public class SocialAgentManager {
    /**
     * Filled only from the platforms' init completion runnables. getAgent scans it in insertion
     * order, so if two platforms report the same type, the first one registered wins.
     */
    private List<ShareLoginPlatform> agents = new ArrayList<>();
    /**
     * Set to true before any loading is done, so init never runs its loading a second time, even
     * when that loading failed or threw.
     */
    private boolean inited = false;
    /**
     * Created by getInstance on its first call. The background runnables also reach this instance
     * through getInstance.
     */
    private static SocialAgentManager instance = null;
    /**
     * A static list of class names, declared as an anonymous ArrayList subclass. loadAgentConfig
     * clears and refills it, and init then walks it, calling loadAgent for each name.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {
    };

    /**
     * Stays 0 until init runs. Before that, getDefaultAgent returns only an agent whose own type
     * is 0.
     */
    private int defaultType = 0;


    /**
     * Volatile, so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;
    /**
     * Created lazily by registerWxConfigCallback. While it is null or empty,
     * notifyWxConfigCallbacks has nothing to deliver.
     */
    private CopyOnWriteArrayList<PathHandler> wxConfigCallbacks;

    /**
     * Delivers the current appid to each pending callback and removes that callback, so each
     * registered callback fires at most once through this path.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (SocialAgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 161));
                return;
            }

            // The iterator of a CopyOnWriteArrayList walks a snapshot, so removing entries inside
            // this loop does not throw ConcurrentModificationException.
            for (PathHandler callback : wxConfigCallbacks) {
                callback.onPathResolved(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * Fills agentClassNames from config documents. Each document contributes at most one name: the
     * text of the first element with the decoded tag name.
     */
    private void loadAgentConfig(Context context) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 208));
        // A null context returns before the clear, so any names left from an earlier call stay in
        // the list.
        if (context == null) {
            return;
        }
        // Clearing first means a repeated call replaces the earlier names instead of appending to
        // them.
        agentClassNames.clear();
        DocumentBuilderFactory dbf = null;
        String configName = null;
        try {
            configName = ConfigPathResolver.getInstance().resolve(StringDecoder2.decode(new byte[]{}, 231));
            Logger.debug(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 169) + configName);
            List<String> configs = AssetExtractor.readConfigs(context, configName);
            Logger.debug(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 7) + configs);
            // A null or empty config list leaves the name list empty, so init loads no platforms.
            if (configs == null || configs.size() == 0) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 165));
                return;
            }
            for (String config : configs) {
                dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = dbf.newDocumentBuilder();
                // String.getBytes uses the platform default charset, and the parser decodes the
                // document from those bytes.
                Document doc = docBuilder.parse(new ByteArrayInputStream(config.getBytes()));
                Element root = doc.getDocumentElement();

                if (root != null) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 206));
                    // item(0) returns null when the tag is absent, and that document is then
                    // skipped without adding a name.
                    Element classElement = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 134)).item(0);
                    if (classElement != null) {
                        String agentClassName = classElement.getTextContent();
                        agentClassNames.add(agentClassName);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 147) + classElement.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // The loop sits inside the try, so an IO or parse failure on one document stops all
            // later documents from being read. Names collected before the failure are kept.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other throwable is logged and rethrown out of init. Because inited is already
            // true, a later init call will not retry the loading.
            Logger.debug(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 99));
            throw e;
        }

        // Reached after a normal finish and after a caught IO, configuration or parse exception.
        Logger.debug(StringDecoder2.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 86));
    }

    // Instantiates the named platform class and registers it once its init has completed.
    private void loadAgent(String agent) {
        // A null name returns after logging, so no class lookup is attempted.
        Logger.debug(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 141) + agent);
        if (agent == null) {
            return;
        }
        final Class<?> baseClass = ShareLoginPlatform.class;
        Class<?> cls;
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            // The class is loaded through this class's own loader. An unknown name throws
            // ClassNotFoundException, and the catch below swallows it.
            cls = classLoader.loadClass(agent);

            // Classes that are not ShareLoginPlatform subtypes are skipped without any error.
            if (baseClass.isAssignableFrom(cls)) {
                // Class.newInstance needs an accessible no-argument constructor. A failure here
                // lands in the same empty catch.
                final ShareLoginPlatform platform = (ShareLoginPlatform) cls.newInstance();
                Logger.debug(StringDecoder2.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 26));
                // The platform is added to agents only when it invokes this runnable. Until then
                // getAgent cannot find it, and a platform that never invokes the runnable is never
                // registered.
                platform.init(SplashAdController.getInstance().getContext(),
                        new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 231) + agent);
                                agents.add(platform);
                            }
                        });
            }

        } catch (Exception ex) {
            // Platforms that cannot be loaded are skipped.
        }
    }

    /**
     * Builds the instance on first use, then returns that same object on every later call.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }
        return instance;
    }

    /**
     * Runs its body once per instance, in a fixed order: read the names, load the platforms, then
     * read the default type from the asset.
     */
    public void init() {
        synchronized (this) {
            if (inited == false) {
                inited = true;

                loadAgentConfig(SplashAdController.getInstance().getContext());
                for (String agentName : agentClassNames) {
                    loadAgent(agentName);
                }

                // Set before the asset is read. The default therefore stays 1 when the asset is
                // missing, has no matching element, or holds text that matches none of the four
                // values.
                defaultType = 1;
                try (InputStream is = SplashAdController.getInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 169))) {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder = dbf.newDocumentBuilder();
                    Document doc = docBuilder.parse(is);
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        // Only the first element with the decoded tag name is read.
                        Element source = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 86)).item(0);
                        if (source != null) {
                            String sourceString = source.getTextContent();
                            // The text is compared ignoring case. For example, if it equals the
                            // third compared value in any letter case, defaultType becomes 3.
                            if (sourceString.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 191))) {
                                defaultType = 1;
                            } else if (sourceString.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 102))) {
                                defaultType = 2;
                            } else if (sourceString.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 230))) {
                                defaultType = 3;
                            } else if (sourceString.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 208))) {
                                defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A missing or unreadable config keeps the default platform.
                }
            }
        }
    }

    /**
     * Linear scan that returns the first agent whose getType equals the argument. Returns null
     * when no agent matches, including before any platform has finished its init.
     */
    public ShareLoginPlatform getAgent(int type) {
        for (ShareLoginPlatform agent : agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }

        return null;
    }

    /**
     * Calls init first, so the config is loaded before events are forwarded. Platforms whose
     * completion runnable has not run yet will not receive this onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (ShareLoginPlatform agent : agents) {
            agent.onCreate(activity);
        }
    }

    /**
     * Unlike activityOnCreate, this and the other lifecycle forwarders do not call init. Before
     * init they walk an empty list and do nothing.
     */
    public void activityOnDestroy(Activity activity) {
        for (ShareLoginPlatform agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (ShareLoginPlatform agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (ShareLoginPlatform agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (ShareLoginPlatform agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (ShareLoginPlatform agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (ShareLoginPlatform agent : agents) {
            agent.onStart(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (ShareLoginPlatform agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ShareLoginPlatform agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (ShareLoginPlatform agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    /**
     * Every registered agent receives the result whatever the requestCode is, so each agent must
     * recognise its own codes.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ShareLoginPlatform agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Runs on BackgroundThread. When no agent has this type, the callback receives null instead of
     * a store, so it must accept null.
     */
    public void updateUserInfo(
            final int agentType,
            final PageCacheAware callback) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onCacheReady(null);
                }
            }
        });
    }

    /**
     * An infoType of 0 selects the one-argument updateUserInfo on the platform. Any other value is
     * passed through to the two-argument form. Nothing is reported back to the caller, and an
     * unknown agentType does nothing.
     */
    public void updateUserInfo(
            final int agentType,
            final int infoType) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    if (infoType == 0) {
                        agent.updateUserInfo(new PageCacheAware() {
                            @Override
                            public void onCacheReady(SettingsStore cache) {
                                cache.restore(new HashMap<String, String>());
                            }
                        });
                    } else {
                        agent.updateUserInfo(new PageCacheAware() {
                            @Override
                            public void onCacheReady(SettingsStore cache) {
                                cache.restore(new HashMap<String, String>());
                            }
                        }, infoType);
                    }
                }
            }
        });
    }

    /**
     * Runs on BackgroundThread. An unknown agentType does nothing.
     */
    public void logout(final int agentType) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Runs on BackgroundThread. An unknown agentType does nothing.
     */
    public void openApplication(final int agentType) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Runs on BackgroundThread. The store returned by the platform is restored into a new map that
     * goes nowhere, so the caller gets no result.
     */
    public void login(final int agentType) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new PageCacheAware() {
                        @Override
                        public void onCacheReady(SettingsStore cache) {
                            cache.restore(new HashMap<String, String>());
                        }
                    });
                }
            }
        });
    }

    /**
     * When no agent has this type, the callback receives null, matching the callback form of
     * updateUserInfo.
     */
    public void login(final int agentType, final PageCacheAware callback) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onCacheReady(null);
                }
            }
        });
    }

    /**
     * Passes infoType straight to the platform's two-argument login. An unknown agentType does
     * nothing.
     */
    public void login(final int agentType, final int infoType) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(infoType, new PageCacheAware() {
                        @Override
                        public void onCacheReady(SettingsStore cache) {
                            cache.restore(new HashMap<String, String>());
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not on BackgroundThread. An unknown agentType does nothing.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String description, int agentType) {
        ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(requestCode, permissions, title, description, new PageCacheAware() {
                @Override
                public void onCacheReady(SettingsStore cache) {
                    cache.restore(new HashMap<String, String>());
                }
            });
        }
    }

    /**
     * Runs on BackgroundThread. It needs a non-null map that holds the checked key. The agent type
     * is read from a map value with Integer.parseInt, so "2" selects the agent of type 2.
     */
    public void share(final HashMap<String, String> info) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                if (info != null && info.get(StringDecoder2.decode(new byte[]{}, 191)) != null) {
                    ShareLoginPlatform agent = SocialAgentManager.getInstance().
                            getAgent(Integer.parseInt(info.get(StringDecoder.decode(new byte[]{}, 41))));
                    if (agent != null) {
                        agent.share(info, new PageCacheAware() {
                            @Override
                            public void onCacheReady(SettingsStore cache) {
                                // The returned store is committed only when it is non-null.
                                if (cache != null) {
                                    cache.commit();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Same lookup as share, but the completion callback ignores the store it receives.
     */
    public void invite(final HashMap<String, String> info) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                if (info != null && info.get(StringDecoder2.decode(new byte[]{}, 116)) != null) {
                    ShareLoginPlatform agent = SocialAgentManager.getInstance().
                            getAgent(Integer.parseInt(info.get(StringDecoder.decode(new byte[]{}, 124))));
                    if (agent != null) {
                        agent.invite(info, new PageCacheAware() {
                            @Override
                            public void onCacheReady(SettingsStore cache) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously. Returns Boolean.FALSE when the map is null, the checked key is absent,
     * or no agent has the parsed type.
     */
    public Boolean inviteEnable(HashMap<String, String> info) {
        if (info != null && info.get(StringDecoder.decode(new byte[]{}, 12)) != null) {
            ShareLoginPlatform agent = SocialAgentManager.getInstance().
                    getAgent(Integer.parseInt(info.get(StringDecoder2.decode(new byte[]{}, 138))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }

        return Boolean.FALSE;
    }

    /**
     * Copies the platform's user-info store into a fresh HashMap through restore. Returns null
     * when the agent or its store is missing.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getUserInfo(int agentType) {
        ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            SettingsStore cache = agent.getUserInfo();
            if (cache != null) {
                return cache.restore(new HashMap<String, String>());
            }
        }

        return null;
    }

    /**
     * Same copy as getUserInfo, applied to the platform's stored login result.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getLoginResult(int agentType) {
        ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            SettingsStore cache = agent.getLoginResult();
            if (cache != null) {
                return cache.restore(new HashMap<String, String>());
            }
        }

        return null;
    }

    /**
     * An unknown agentType makes this call do nothing.
     */
    public void setUserInfo(final int agentType, final HashMap<String, String> info) {
        ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(info);
        }
    }

    /**
     * False when no agent is registered for the type, even if the platform would support it once
     * its init finishes.
     */
    public boolean isSupportSocialAgent(int agentType) {
        ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }

        return false;
    }

    /**
     * False when no agent is registered for the type.
     */
    public boolean isLogined(int agentType) {
        ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }

        return false;
    }

    /**
     * A platform that is not yet registered reports false here.
     */
    public boolean isInited(int agentType) {
        ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }

        return false;
    }

    /**
     * Before init this looks up type 0. After init it looks up the type chosen from the asset, 1
     * by default.
     */
    public ShareLoginPlatform getDefaultAgent() {
        return getAgent(defaultType);
    }

    public void openWxCustomer(final String corpId, final String url, final PageCacheAware callback) {
        BackgroundThread.execute(new Runnable() {
            @Override
            public void run() {
                // Always uses type 1, whatever defaultType is. When no type-1 agent exists, the
                // callback receives null.
                ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpId, url, callback);
                } else {
                    callback.onCacheReady(null);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. An unknown agentType does nothing.
     */
    public void launchMiniProgram(final int agentType, final String appId, final String userName) {
        ShareLoginPlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(appId, userName);
        }
    }

    // Opens the page through the installed app when its package is present, otherwise through the fallback address.
    @SuppressWarnings("null")
    public void launchPage(final int agentType, final String packageName, final String activityName) {
        // Only type 3 does anything. getPackageInfo throws NameNotFoundException when the checked
        // package is not installed, which sends control to the catch branch.
        if (agentType == 3) {
            try {
                SplashAdController.getInstance().getContext().getPackageManager().
                        getPackageInfo(StringDecoder2.decode(new byte[]{}, 145), 0);
                Context context = SplashAdController.getInstance().getContext();
                // The in-app address is the decoded prefix followed by packageName.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity.
                String uri = StringDecoder.decode(new byte[]{}, 182) + packageName;
                context.startActivity(new Intent(StringDecoder2.decode(new byte[]{}, 234), Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                Context context = SplashAdController.getInstance().getContext();
                // This branch also runs when startActivity in the try throws. Here the address is
                // built from activityName instead.
                String uri = StringDecoder2.decode(new byte[]{}, 66) + activityName;
                // An exception thrown in this branch is not caught and reaches the caller.
                context.startActivity(new Intent(StringDecoder2.decode(new byte[]{}, 249), Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /**
     * Stores the value and then flushes the pending callbacks. A null or empty value is still
     * delivered to callbacks that are already queued.
     */
    public void setWxAppid(String wxAppId) {
        wxAppid = wxAppId;

        notifyWxConfigCallbacks();
    }

    /**
     * The list is created before the null check, so even a null argument leaves a non-null list
     * behind.
     */
    public void registerWxConfigCallback(PathHandler callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) {
            return;
        }

        // TextUtils.isEmpty treats both null and "" as not yet set. A known appid is delivered at
        // once on the caller's thread and the callback is not queued. Otherwise the callback waits
        // for setWxAppid.
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onPathResolved(wxAppid);
        } else {
            wxConfigCallbacks.add(callback);
        }
    }
}
