/*
 * Keeps one fragment per main tab (scan, generator, history and setting) in a four-slot pool, and
 * shows one at a time inside main_framelayout. showFragmentByTag hides the current fragment, moves
 * curFragmentIndex to the slot whose tag matches, and either shows that slot's fragment or creates
 * and adds it under its tag. onSaveInstanceState removes every pooled fragment and empties the
 * slots, and onResume then adds the current one again. Slot index, tag index and the
 * createFragment cases share one order.
 */
package com.google.zxing.client.android.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lb.library.LogUtil;

import tool.qr.scan.barcode.scanner.R;

public class MainFragmentSwitcher {
    /**
     * fragment 的tag
     * */
    public static final String FRAGMENT_SCAN = "scanfragment";
    public static final String FRAGMENT_GENERATOR = "generatorfragment";
    public static final String FRAGMENT_HISTORY = "historyfragment";
    public static final String FRAGMENT_SETTING = "settingfragment";

    /**
     * The tag at index i belongs to pool slot i and to case i in createFragment, so all three must
     * keep this order.
     */
    private final String[] fragmentTagPool = { "scanfragment", "generatorfragment", "historyfragment", "settingfragment" };
    /**
     * Index of the shown slot; starts at 0, the scan tab.
     */
    public int curFragmentIndex;
    FragmentManager fragmentManager;
    private final Fragment[] fragmentPool = new Fragment[4];

    public MainFragmentSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // After recreation the manager brings back the old tabs' fragments; the pool adds its own,
        // so those are dropped, or they would stay on screen under the shown tab.
        for (String tag : fragmentTagPool) {
            Fragment restored = fragmentManager.findFragmentByTag(tag);
            if (restored != null) {
                fragmentManager.beginTransaction().remove(restored).commitNow();
            }
        }
    }

    private void createFragment(int index) {
        // A filled slot is kept; otherwise it is filled from the shared getInstance of that tab's
        // fragment class.
        if (this.fragmentPool[index] == null) {
            switch (index) {
                default:
                    return;
                case 0:
                    this.fragmentPool[index] = ScanFragment.getInstance();
                    break;
                case 1:
                    this.fragmentPool[index] = GeneratorFragment.getInstance();
                    break;
                case 2:
                    this.fragmentPool[index] = HistoryFragment.getInstance();
                    break;
                case 3:
                    this.fragmentPool[index] = SettingFragment.getInstance();
                    break;
            }

        }
    }

    private void createShow(int index) {
        // An empty slot means the fragment is not attached yet, so it is created and added under
        // its tag; a filled slot is only shown. Both paths commit asynchronously.
        if (this.fragmentPool[index] == null) {
            LogUtil.log("FragmentSwitcher", "create....");
            createFragment(index);
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.add(R.id.main_framelayout, this.fragmentPool[index], this.fragmentTagPool[index]);
            transaction.commit();
            return;
        }
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.show(this.fragmentPool[index]);
        transaction.commit();
        LogUtil.log("FragmentSwitcher", "show....");
    }

    /**
     * Slots are emptied after this, so a later createShow for them adds the fragment again.
     */
    private void removeAllFragment() {
        int index;
        for (index = 0; index < this.fragmentPool.length; index++) {
            if (this.fragmentPool[index] != null) {
                FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
                fragmentTransaction.remove(this.fragmentPool[index]);
                fragmentTransaction.commit();
                this.fragmentPool[index] = null;
            }
        }
    }

    private void setCurFragmentIndex(String tag) {
        // Scans for an exact tag match; an unknown tag leaves curFragmentIndex as it was.
        int index = 0;
        while (index < this.fragmentTagPool.length) {
            if (this.fragmentTagPool[index].equals(tag)) {
                this.curFragmentIndex = index;
                return;
            } else {
                index++;
            }
        }
    }

    public Fragment getFragmentByIndex(int index) {
        // Indexes outside 0 to 3 give null, and so does an empty slot.
        if (index < 0 || index > this.fragmentPool.length - 1) {
            return null;
        }
        return this.fragmentPool[index];
    }

    /***
     * 通过fragment 的tag 返回当前fragment
     */
    public Fragment getFragmentByName(String tag) {
        for (int i = 0; i < this.fragmentPool.length; i++) {
            try {
                // Empty slots are skipped, so later slots are still searched. Any exception
                // while comparing tags returns null.
                if (this.fragmentPool[i] == null) {
                    continue;
                }
                if (this.fragmentPool[i].getTag().equals(tag)) {
                    return this.fragmentPool[i];
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String[] getFragmentTagPool() {
        return this.fragmentTagPool;
    }

    public void onResume() {
        // Shows or re-adds the current slot; after onSaveInstanceState that slot is empty, so it
        // is added again.
        createShow(this.curFragmentIndex);
    }

    public void onSaveInstanceState() {
        removeAllFragment();
    }

    /**
     * 显示 fragment
     * 传入的tag 应为 fragmentTagPool 中的tag
     */
    public Fragment showFragmentByTag(String tag) {
        // The same tag as the current one returns its fragment without any transaction. The
        // current slot must be filled here, since it is hidden next.
        if (tag.equals(this.fragmentTagPool[this.curFragmentIndex])) {
            return this.fragmentPool[this.curFragmentIndex];
        }

        //隐藏当前fragment
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.hide(this.fragmentPool[this.curFragmentIndex]);
        transaction.commit();

        //更改传入tag的fragment的索引
        setCurFragmentIndex(tag);

        //如果当前的有fragment，则调用show 显示
        //如果没有fragment 则创建并add 到 fragment管理器中
        createShow(this.curFragmentIndex);
        // With an unknown tag the index is unchanged, so createShow queues a show for the fragment
        // that was just hidden.
        return this.fragmentPool[this.curFragmentIndex];
    }

    public Fragment showLastFragment(int index) {
        // Sets the index directly without hiding the fragment shown before; the loop calls
        // createShow only for the slot equal to index.
        this.curFragmentIndex = index;
        for (int i = 0; i < this.fragmentPool.length; i++) {
            if (index == i) {
                createShow(index);
            }
        }
        return this.fragmentPool[index];
    }
}
