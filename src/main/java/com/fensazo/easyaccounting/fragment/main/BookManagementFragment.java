/*
 * Builds a three-column grid over BookListAdapter2 and fills it through loadBooks. loadBooks runs
 * at three points: when the view is created, when the tab is shown again, and when a matching
 * EventBus message arrives. The EventBus registration lasts only as long as the view: it is taken
 * in onCreateView and dropped in onDestroyView.
 */
package com.fensazo.easyaccounting.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.book.adapter.BookListAdapter2;

import com.fensazo.easyaccounting.bean.BookBeanEA;
import com.fensazo.easyaccounting.bean.SSMessageBean;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.ky.jz.fy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The book tab: the local books and, last, the "new book" entry, in a grid; loaded again whenever
 * a book changes (event 888).
 */
public class BookManagementFragment extends Fragment {
    private BookListAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_management, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.bm_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter must exist before loadBooks below, which hands the list to it.
        adapter = new BookListAdapter2(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
        loadBooks();
        // Registered after the first load and paired with the unregister in onDestroyView, since
        // EventBus throws when a subscriber that is already registered registers again.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** Shown again: the list is read again from the database. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadBooks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSSMessage(SSMessageBean message) {
        if (message != null && message.getStatus() == 888) {
            loadBooks();
        }
    }

    private void loadBooks() {
        List<BookBeanEA> books = new ArrayList<>();
        // Only books of type 1 or higher that are not marked deleted, oldest first; a null result
        // leaves just the entry.
        List<BookBeanEA> stored = BookDao.queryBooks(1);
        if (stored != null) {
            books.addAll(stored);
        }
        // A bare bean told apart only by icon type -1, a value BookDao's own inserts never set; it
        // is added last so it ends the grid.
        BookBeanEA newBookEntry = new BookBeanEA();
        newBookEntry.setBook_icon_type(-1);
        books.add(newBookEntry);
        adapter.setBooks(books);
    }
}
